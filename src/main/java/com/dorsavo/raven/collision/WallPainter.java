/*
 * Edits and draws a Frame whose points form a polyline, with one control point and one flag per
 * edge between neighbouring points. addPoint and removeLastPoint keep the control points one fewer
 * than the points, and translate moves both by the same offset. The draw methods outline the frame
 * or stroke its flagged or unflagged edges, and need camera set first, as the constructor only
 * takes the renderer.
 */
package com.dorsavo.raven.collision;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.anim.Frame;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

public final class WallPainter {

	/**
	 * Static and shared by every instance; drawPolygon sums two points into it and halves the sum
	 * to get an edge midpoint.
	 */
	private static Vector2 scratch = new Vector2();

	Camera camera;
	Vector2 hoverPoint;
	float phase;
	
	Vector2 dragPoint = null; 
	Vector2 dragOffset = null;
	
	Vector2 position = new Vector2();
	Vector2 direction = new Vector2();

	private TintStack renderer;

	public WallPainter(UiAssets assets) {
		renderer = assets.store;
	}

	float pulse;
	
	public final void drawPolygon(Frame f) {
		
		renderer.setProjectionMatrix(camera.combined);
		
		Gdx.gl.glEnable(3042); // GL_BLEND
		
		renderer.begin(ShapeRenderer.ShapeType.Line);
		
		// Draw some normals
		renderer.setColor(1, 0, 0, .5f);
		for (int i = 0; i<f.getControlPointCount(); i++) {
			Vector2 p = f.getControlPoint(i);
			
			scratch.set(f.getPoint(i+1));
			scratch.add(f.getPoint(i));

			renderer.line(p.x, p.y, scratch.x*0.5f, scratch.y*0.5f);
		}
		
		// Points, yellow
		renderer.setColor(1, 1, 0, 1);
		for (int i = 0; i<f.getPointCount(); i++) {
			Vector2 p = f.getPoint(i);
			ShapeDrawUtil.drawCross(p.x, p.y, 1, renderer);
		}
		// Control points, magenta
		renderer.setColor(1, 0, 1, 1);
		for (int i = 0; i<f.getControlPointCount(); i++) {
			Vector2 p = f.getControlPoint(i);
			ShapeDrawUtil.drawCross(p.x, p.y, 1, renderer);
		}
		
		renderer.end();
		
		// Highlight point
		if (hoverPoint!=null) {
			renderer.setProjectionMatrix(camera.combined);
			renderer.begin(ShapeRenderer.ShapeType.Line);
			renderer.setColor(pulse, pulse, 0, 1);
			ShapeDrawUtil.drawCross(hoverPoint.x, hoverPoint.y, 1, renderer);
			renderer.end();
		}
	}
	
	public final void drawNormals(Frame f, boolean flag, float alpha) {
		
		renderer.setProjectionMatrix(camera.combined);
		Gdx.gl.glEnable(3042); // GL_BLEND
		
		if (flag) {
			renderer.setColor(1, .5f, .5f, 1*alpha);
		} else {
			renderer.setColor(1, .0f, .0f, 1*alpha);
		}
		
		final float inc = 1/8f;
		
		// Render wall normal points
		renderer.begin(ShapeRenderer.ShapeType.Line);
		for (int i = 0; i<f.getControlPointCount(); i++) {
			
			// Only draw selected elements
			if (f.isFlagged(i)==flag) {
				// Eight samples per edge, t = 1/8 up to 1; eighths add exactly in float, so the
				// last sample lands on t = 1. Each stroke runs four times the interpolated
				// direction from the interpolated position.
				for (float t = inc; t<=1; t+=inc) {
					f.interpolate(i, t, position);
					f.interpolateSmooth(i, t, direction);
					renderer.line(position.x, position.y,
							position.x+direction.x*4, position.y+direction.y*4);
				}
			}
		}
		renderer.end();
	}

	public static void removeLastPoint(Frame f) {
		
		if (f.points.size()==0) return;
		
		// Remove the last point
		f.points.remove(f.points.size()-1);
		
		// Remove the control point of the removed edge
		if (f.points.size()==0) return;
		
		// Reached only while points remain, so removing the only point leaves control points and
		// flags alone, since a single point never had any.
		f.controlPoints.remove(f.controlPoints.size()-1);
		f.flags.remove(f.flags.size()-1);
		
	}
	
	public static void addPoint(Frame f, Vector2 p) {
		
		if (f==null) {
			return;
		}
		
		float x = p.x;
		float y = p.y;
		
		f.points.add(new Vector2(x, y));
		if (f.points.size()<=1) return;
		
		// Create new control point
		f.controlPoints.add(new Vector2(0, 0));
		f.flags.add(new Boolean(false));
		
		final float smooth = 10f;
		
		// Place the control point beside the middle of the new edge
		int i = f.points.size()-2;
		// For points (0,0) and (20,0): edge (20,0), midpoint (10,0), unit direction (1,0),
		// perpendicular (0,-1), so the control point lands at (10,-10). These are Frame's shared
		// scratch vectors, normalised and rotated in place, and set copies the result.
		Vector2 scratchMid = Frame.scratchMid.set(f.points.get(i+1)).sub(f.points.get(i));
		Vector2 scratchSeg = Frame.scratchSeg.set(f.points.get(i)).add(scratchMid.x*.5f, scratchMid.y*.5f);
		Vector2 dir = scratchMid.nor();
		Vector2 csc = dir.set(dir.y, -dir.x);
		f.controlPoints.get(i).set(scratchSeg.add(csc.scl(smooth)));
	}
	
	public static void translate(Frame f, float dx, float dy) {
		
		for (int i = 0; i<f.getControlPointCount(); i++) {
			
			Vector2 mid = f.getControlPoint(i);
			
			mid.set(mid.x+dx, mid.y+dy);
			
		}
		for (int i = 0; i<f.getPointCount(); i++) {
			
			Vector2 p = f.getPoint(i);
			p.set(p.x+dx, p.y+dy);
		}
	}

}
