package com.dorsavo.packing;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.math.a_2;
import com.badlogic.gdx.math.f;

/**
 * Helpful functions for sprites.
 * 
 */
public final class SpriteDrawing {
	
	/**
	 * Draws a scaled region centered at the specified coordinates.
	 */
	public static void drawCentered(
			a batch, 
			m region, 
			float x,
			float y, 
			float xScale, 
			float yScale) {
		// Offsets by half the scaled size so (x, y) is the center. Example: q 32, xScale 2 gives
		// width 64, drawn from x - 32.
		float scaledX = region.q * xScale;
		float scaledY = region.r * yScale;
		batch.a(region, 
				x - scaledX * .5f, 
				y -scaledY  *  .5f, 
				scaledX, 
				scaledY);
	}
	
	/**
	 * Draws a scaled region centered at the specified coordinates,
	 * rotated around its center.
	 */
	public static void drawRotated(
			a batch, 
			m region, 
			float x,
			float y, 
			float scaleX, 
			float scaleY,  
			float angle) {
		
		float w = region.q * scaleX;
		float h = region.r * scaleY;
		// Scale is already folded into w and h, so 1 is passed as the scale. The origin is half
		// the size.
		batch.a(region, 
				x - .5f * w, 
				y - h * .5f, 
				w / 2,
				h / 2, 
				w,
				h,
				1f, 
				1f, 
				angle);
	}
	
	/**
	 * Draws a packed element centered at the specified
	 * coordinates.
	 */
	public static void drawPackedCentered(
			a batch, 
			l.a region, 
			float x, 
			float y, 
			float xScale, 
			float yScale, 
			float angle) {
		// Together with drawPackedScaled's offset c and origin g/2 - c, the pivot lands exactly on
		// (x, y). Scaling and rotation then stay centered there.
		drawPackedScaled(batch, region, x - region.g * .5f, y - region.h * .5f, xScale, yScale, angle);
	}
	
	/**
	 * Draws the packed sprite shifted by its packing offsets, with
	 * an explicit origin, scale and rotation.
	 */
	public static void drawPackedSized(
			a batch, 
			l.a region, 
			float x, 
			float y, 
			float originX, 
			float originY, 
			float scaleX,
			float scaleY,
			float rotation) {
		
		
		float originalOffsetX = region.c;
		float originalOffsetY =  region.d;
		// The origin is measured from the unshifted position, so the offset is subtracted to keep
		// the pivot at x + originX, y + originY.
		batch.a(region, 
				x + originalOffsetX, 
				y + originalOffsetY, 
				originX - originalOffsetX, 
				originY - originalOffsetY, 
				region.q, 
				region.r, 
				scaleX, 
				scaleY, 
				rotation); 
	}
	
	/**
	 * Draws the un-scaled sprite repositioned to the original sprite offset.
	 */
	public static void drawPacked(a batch, l.a sprite, float x, float y) {
		// No scale or rotation is applied.
		batch.a(sprite, sprite.c + x, sprite.d + y);
	}
	
	/**
	 * Draws the un-scaled sprite repositioned to the original sprite offset at the specified coordinates.
	 */
	public static void drawPackedAt(a batch, l.a sprite, float x, float y, float angle) {
		drawPackedScaled(batch, sprite, x, y, 1f, 1f,  angle); 
	}
	
	/**
	 * Draws a scaled version of a packed sprite.
	 */
	public static void drawPackedScaled(a batch, l.a sprite, float x, float y, float xScale, float yScale,  float angle) {
		float originX = sprite.c;
		float originY = sprite.d;
		
		float width = sprite.q;
		float height =  sprite.r;
		// The pivot is at x + g/2, y + h/2, whatever the offsets c and d.
		batch.a(sprite,
				x + originX,
				y + originY, 
				sprite.g * .5f - originX, 
				sprite.h * .5f - originY, 
				width,
				height, 
				xScale,
				yScale,
				angle);
	}
	
	/**
	 * Enables additive blend mode for the specified SpriteBatch.
	 */
	public static void beginAdditive(a batch) {
		// Leaves the batch in this mode until endAdditive is called.
		batch.a(770, 1);
	}
	
	/**
	 * Enables normal alpha blend mode for the specified SpriteBatch.
	 */
	public static void endAdditive(a batch) {
		batch.a(770, 771);
	}
	
	/**
	 * Begins additive GL for the rest of rendering.
	 */
	public static void beginAdditiveGlobal() {
		// Changes global GL state and must be paired with endAdditiveGlobal.
		e_2.h.glBlendFunc(770, 1);	
	}
	
	/**
	 * Restores normal blend mode after a prior call to
	 * {@link SpriteDrawing#beginAdditiveGlobal}.
	 */
	public static void endAdditiveGlobal() {
		e_2.h.glBlendFunc(770, 771);
	}
	
	/**
	 * Shared static: overwritten by every drawPackedTransformed call, so it is not safe across
	 * threads.
	 */
	private static final a_2 tempMatrix = new a_2();

	/**
	 * Draws a packed sprite through an affine transform that squashes
	 * it vertically to three quarters and rotates it by the given angle.
	 */
	public static void drawPackedTransformed(a batch, l.a sprite, float x, float y, float angle) {
			 
		
		float originX = sprite.c;
		float originY = sprite.d;
		
		float width = sprite.q;
		float height =  sprite.r;
		
		float xScale = 1f;
		float yScale = .75f;
		float ox = sprite.g * .5f - originX;
		float oy = sprite.h * .5f - originY; 
		
		// Reset to the identity transform.
		a_2 matrix = tempMatrix;
		// All six fields are reset each call because the shared matrix still holds the last
		// transform.
		matrix.a = 1;
		matrix.b = 0;
		matrix.c = 0;
		matrix.d = 0;
		matrix.e = 1;
		matrix.f = 0;
		
		matrix.a(originX + x, originY + y);

		
		matrix.a *= xScale;
		// Only b and e take the .75 factor, since xScale is 1.
		matrix.b *= yScale;

		matrix.d *= xScale;
		matrix.e *= yScale;

		// Skips the trigonometry when no rotation is asked for.
		if (angle != 0) {
			float cos = f.d(angle);
			float sin = f.c(angle);
			float temp = matrix.a;
			matrix.a = cos * matrix.a + sin * matrix.b;
			matrix.b = -sin * temp + cos * matrix.b;
			temp = matrix.d;
			matrix.d = cos * matrix.d + sin * matrix.e;
			matrix.e = -sin * temp + cos * matrix.e;
		}

		// ox and oy are the same pivot that drawPackedScaled uses: half of g or h minus the
		// offset.
		tempMatrix.a(-ox, -oy);
 		
		 
		batch.a(sprite, width, height, tempMatrix);
	}

}
