package com.dorsavo.raven.entity.effect;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.packing.SpriteDrawing;

/**
 * Animation drawn rotated, using width and height as the size passed to drawPackedSized.
 */
public final class RotatedEffect extends AnimatedEffect {
	protected float rotation, width, height;

	public RotatedEffect(float x, float y, float originX, float originY, a_2<l.a> frames) {
		super(x, y, frames);
		width = originX;
		height = originY;
	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		// Subtracting width and height moves the drawing so the offset point is not its corner.
		float x = owner.position.d + offsetX - width;
		float y = owner.position.e + offsetY - height;
		l.a portion = currentFrame();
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
