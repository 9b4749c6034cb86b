/*
 * Draws one tile's collision mesh in passes: filled triangles in their material's palette colour,
 * then outlines and corner crosses, then optional material numbers at each centroid. layerAlpha
 * scales the alphas so CollisionEditor can dim the mesh in wall mode. The package-visible fields
 * hold the hover, drag, pulse, material and triangle-building state that CollisionEditor updates
 * and reads.
 */
package com.dorsavo.raven.collision;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.anim.Mesh;
import com.dorsavo.anim.Triangle;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

import java.util.List;

public final class TriangleRenderer {
	private UiAssets context;
	
	// Corner point selection
	Vector2 hoverPoint = null;
	Vector2 dragOffset = null;
	Vector2 dragPoint = null;
	Camera camera;
	float pulse = 0;
	float phase = 0;
	
	// Active material and triangle selection
	short selectedIndex = 0;
	Triangle selectedTriangle = null;
	
	// Clicked corners for building a new triangle
	Vector2 firstPoint;
	/**
	 * firstPoint and secondPoint are the corners picked with L, cleared once a triangle is built
	 * or L is pressed with nothing hovered.
	 */
	Vector2 secondPoint;
	
	// Shape drawing context
	TintStack shapeRenderer;

	public TriangleRenderer(UiAssets context) {
		this.context = context;
		this.shapeRenderer = context.store;
	}
	
	public final void render(Mesh data, SpriteBatch batch, float layerAlpha, boolean showMaterials) {
		// Draw filled triangles, their outlines and the corner points
		TintStack shapeDraw = this.shapeRenderer;
		Camera worldSpace = this.camera;
		UiAssets coreState = this.context;
		List<Vector2> crossPoints = data.vertices;
		List<Triangle> tris = data.triangles;
		shapeDraw.setProjectionMatrix(worldSpace.combined);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeDraw.begin(ShapeRenderer.ShapeType.Filled);
		for (Triangle t : tris) {
			short mat = t.material;
			// The material wraps around the palette, so material 12 with 10 colours uses colour 2.
			// The colour is copied so setting alpha leaves the palette entry unchanged.
			Color col = new Color(coreState.palette.get(mat % coreState.palette.size()));
			// Fill alpha is 0.4 times layerAlpha, for example 0.08 at the dimmed 0.2.
			col.a = 0.4f * layerAlpha; 
			shapeDraw.setColor(col);
			shapeDraw.triangle(
					0+t.vertexA.x, 0+t.vertexA.y, 
					0+t.vertexB.x, 0+t.vertexB.y, 
					0+t.vertexC.x, 0+t.vertexC.y);
		}
		shapeDraw.end();
		shapeDraw.begin(ShapeRenderer.ShapeType.Line);
		// Outline and cross colours stay opaque at full strength and fade only through layerAlpha.
		shapeDraw.setColor(0.5f,1,0, 1f*layerAlpha);
		for (Triangle t : tris) {
			shapeDraw.line(0+t.vertexA.x, 0+t.vertexA.y, 0+t.vertexB.x, 0+t.vertexB.y);
			shapeDraw.line(0+t.vertexB.x, 0+t.vertexB.y, 0+t.vertexC.x, 0+t.vertexC.y);
			shapeDraw.line(0+t.vertexC.x, 0+t.vertexC.y, 0+t.vertexA.x, 0+t.vertexA.y);
		}
		shapeDraw.setColor(1f, 1f,0, 1f*layerAlpha);
		
		for (Vector2 pt : crossPoints) {
			ShapeDrawUtil.drawCross(pt.x+0, pt.y+0, 1, shapeDraw);
		}
		
		shapeDraw.end();
		
		// Draw the material numbers of the triangles
		List<Triangle> triangles = data.triangles;
		if (showMaterials) {
			batch.begin();
			for(Triangle t : triangles){
				String s = ""+(int)t.material;
				// Material 0 gets no label. Other labels sit at the centroid shifted left 10 and
				// up 6; corners (0,0), (6,0) and (0,3) give a centroid of (2,1).
				if(t.material!=0){
					float x = (t.vertexA.x+t.vertexB.x+t.vertexC.x)/3.0f;
					float y = (t.vertexA.y+t.vertexB.y+t.vertexC.y)/3.0f;
					coreState.emptyFont.draw(batch, s, x-10, y+6);
				}
			}
			batch.end();
		}
		
	}
}
