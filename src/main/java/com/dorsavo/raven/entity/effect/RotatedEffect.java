/*
 * Animated effect drawn rotated about an origin; the constructor's originX and originY are stored
 * as width and height and passed as that origin.
 */
package com.dorsavo.raven.entity.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;

public final class RotatedEffect extends AnimatedEffect {
	protected float rotation, width, height;

	public RotatedEffect(float x, float y, float originX, float originY, Array<TextureAtlas.AtlasRegion> frames) {
		super(x, y, frames);
		width = originX;
		height = originY;
	}

	@Override
	public final void draw(Batch batch) {
		// Subtracting the origin puts it at owner position plus offset; the parachute's offset
		// 40,50 with origin 40,3 draws from x+0, y+47.
		float x = owner.position.x + offsetX - width;
		float y = owner.position.y + offsetY - height;
		TextureAtlas.AtlasRegion portion = currentFrame();
		SpriteDrawing.drawPackedSized(
				batch,
				portion, 
				x, y, width, height,
				1, 1,
				rotation);
	}

	public final void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
