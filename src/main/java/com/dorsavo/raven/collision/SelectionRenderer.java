/*
 * Draws one tile's markers as translucent magenta crosses in world space, then redraws the hovered
 * marker as a cross whose yellow brightness follows pulse. CollisionEditor writes camera,
 * hoverPoint, pulse and the drag fields each frame; drawing reads camera, hoverPoint and pulse.
 */
package com.dorsavo.raven.collision;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Marker;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

public final class SelectionRenderer {
	/**
	 * The drag fields are set by CollisionEditor's touchDown and read by its update; drawing does
	 * not use them.
	 */
	Vector2 dragOffset = null;
	Vector2 dragPoint = null;
	Camera camera;
	private TintStack shapeRenderer;

	Vector2 hoverPoint;
	float phase;
	float pulse;
	Vector2 firstPoint = new Vector2();
	Vector2 secondPoint = new Vector2();
	
	public final void drawSelection(Array<Marker> markers) {
		TintStack shapeDraw = shapeRenderer;
		Camera worldSpace = camera;
		shapeDraw.setProjectionMatrix(worldSpace.combined);
		// Blending is enabled so the 0.5 alpha of the marker crosses takes effect.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeDraw.begin(ShapeRenderer.ShapeType.Line);
		shapeDraw.setColor(1f,0.25f,1, 0.5f);
		for (Marker marker : markers) {
			Vector2 pt = marker.position;
			ShapeDrawUtil.drawCross(pt.x, pt.y, 1, shapeDraw);
		}
		
		shapeDraw.end();

		// Finally, draw the hovered marker
		if(hoverPoint!=null){
			
			shapeDraw.setProjectionMatrix(worldSpace.combined);
			shapeDraw.begin(ShapeRenderer.ShapeType.Line);
			shapeDraw.setColor(pulse, pulse, 0, 1);
			ShapeDrawUtil.drawCross(hoverPoint.x,  hoverPoint.y, 1, shapeDraw);
			shapeDraw.end();
		}
	}

	public SelectionRenderer(UiAssets context) {
		this.shapeRenderer = context.store;
	}
	
}
