package com.dorsavo.raven.collision;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.a_2;
import com.badlogic.gdx.graphics.glutils.o;
import com.badlogic.gdx.math.m;
import com.dorsavo.anim.Frame;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

/**
 * Draws a Frame's outline for editing. The static helpers keep controlPoints and flags exactly one
 * entry shorter than points once there are at least two points, so control point i belongs to the
 * edge from point i to point i+1.
 */
public final class WallPainter {

	private static m scratch = new m();

	a_2 material;
	m highlight;
	float scaleX;
	
	m startPoint = null; 
	m endPoint = null;
	
	m position = new m();
	m direction = new m();

	private TintStack renderer;

	public WallPainter(UiAssets assets) {
		renderer = assets.store;
	}

	float alpha;
	
	public final void drawPolygon(Frame f) {
		
		renderer.setProjectionMatrix(material.f);
		
		// The normals below use alpha 0.5, which only shows with blending on; blending is left
		// enabled afterwards.
		e_2.g.glEnable(3042); // GL_BLEND
		
		renderer.begin(o.a.Line);
		
		// Draw some normals
		renderer.setColor(1, 0, 0, .5f);
		// Reads point i+1 for control point i, which relies on there being one more point than
		// control points.
		for (int i = 0; i<f.getControlPointCount(); i++) {
			m p = f.getControlPoint(i);
			
			scratch.a(f.getPoint(i+1));
			scratch.c(f.getPoint(i));

			renderer.line(p.d, p.e, scratch.d*0.5f, scratch.e*0.5f);
		}
		
		// Points, yellow
		renderer.setColor(1, 1, 0, 1);
		for (int i = 0; i<f.getPointCount(); i++) {
			m p = f.getPoint(i);
			ShapeDrawUtil.drawCross(p.d, p.e, 1, renderer);
		}
		// Control points, magenta
		renderer.setColor(1, 0, 1, 1);
		for (int i = 0; i<f.getControlPointCount(); i++) {
			m p = f.getControlPoint(i);
			ShapeDrawUtil.drawCross(p.d, p.e, 1, renderer);
		}
		
		renderer.end();
		
		// Highlight point
		if (highlight!=null) {
			renderer.setProjectionMatrix(material.f);
			renderer.begin(o.a.Line);
			renderer.setColor(alpha, alpha, 0, 1);
			ShapeDrawUtil.drawCross(highlight.d, highlight.e, 1, renderer);
			renderer.end();
		}
	}
	
	public final void drawNormals(Frame f, boolean flag, float alpha) {
		
		renderer.setProjectionMatrix(material.f);
		e_2.g.glEnable(3042); // GL_BLEND
		
		if (flag) {
			renderer.setColor(1, .5f, .5f, 1*alpha);
		} else {
			renderer.setColor(1, .0f, .0f, 1*alpha);
		}
		
		// 1/8 is exact in binary, so t steps 0.125, 0.25 … 1.0 and reaches 1 exactly: eight
		// samples per edge, with t=0 skipped.
		final float inc = 1/8f;
		
		// Render wall normal points
		renderer.begin(o.a.Line);
		for (int i = 0; i<f.getControlPointCount(); i++) {
			
			// Only draw selected elements
			if (f.isFlagged(i)==flag) {
				for (float t = inc; t<=1; t+=inc) {
					f.interpolate(i, t, position);
					f.interpolateSmooth(i, t, direction);
					renderer.line(position.d, position.e,
							position.d+direction.d*4, position.e+direction.e*4);
				}
			}
		}
		renderer.end();
	}

	/**
	 * Removes the last point and the control point and flag of the edge it closed. When only one
	 * point was left, there is no edge, so nothing else is removed.
	 */
	public static void removeLastPoint(Frame f) {
		
		if (f.points.size()==0) return;
		
		// Remove the last point
		f.points.remove(f.points.size()-1);
		
		// Remove the control point of the removed edge
		if (f.points.size()==0) return;
		
		f.controlPoints.remove(f.controlPoints.size()-1);
		f.flags.remove(f.flags.size()-1);
		
	}
	
	/**
	 * A null frame is ignored. The first point adds no control point; each later point adds one
	 * control point and a false flag for the edge back to the previous point.
	 */
	public static void addPoint(Frame f, m p) {
		
		if (f==null) {
			return;
		}
		
		float x = p.d;
		float y = p.e;
		
		f.points.add(new m(x, y));
		if (f.points.size()<=1) return;
		
		// Create new control point
		f.controlPoints.add(new m(0, 0));
		f.flags.add(new Boolean(false));
		
		final float smooth = 10f;
		
		// Place the control point beside the middle of the new edge
		int i = f.points.size()-2;
		m scratchMid = Frame.scratchMid.a(f.points.get(i+1)).b(f.points.get(i));
		m scratchSeg = Frame.scratchSeg.a(f.points.get(i)).c(scratchMid.d*.5f, scratchMid.e*.5f);
		m dir = scratchMid.c();
		m csc = dir.a(dir.e, -dir.d);
		f.controlPoints.get(i).a(scratchSeg.c(csc.b(smooth)));
	}
	
	/**
	 * Moves the points and the control points by the same offset, so the curve keeps its shape.
	 */
	public static void translate(Frame f, float dx, float dy) {
		
		for (int i = 0; i<f.getControlPointCount(); i++) {
			
			m mid = f.getControlPoint(i);
			
			mid.a(mid.d+dx, mid.e+dy);
			
		}
		for (int i = 0; i<f.getPointCount(); i++) {
			
			m p = f.getPoint(i);
			p.a(p.d+dx, p.e+dy);
		}
	}

}
