package com.dorsavo.packing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;

/**
 * Helpful functions for sprites.
 * 
 */
public final class SpriteDrawing {
	
	/**
	 * Draws a scaled region centered at the specified coordinates.
	 */
	public static void drawCentered(
			Batch batch, 
			TextureRegion region, 
			float x,
			float y, 
			float xScale, 
			float yScale) {
		// Offsets by half the scaled size so (x, y) is the center. Example: q 32, xScale 2 gives
		// width 64, drawn from x - 32.
		float scaledX = region.getRegionWidth() * xScale;
		float scaledY = region.getRegionHeight() * yScale;
		batch.draw(region, 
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
			Batch batch, 
			TextureRegion region, 
			float x,
			float y, 
			float scaleX, 
			float scaleY,  
			float angle) {
		
		float w = region.getRegionWidth() * scaleX;
		float h = region.getRegionHeight() * scaleY;
		// Scale is already folded into w and h, so 1 is passed as the scale. The origin is half
		// the size.
		batch.draw(region, 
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
			Batch batch, 
			TextureAtlas.AtlasRegion region, 
			float x, 
			float y, 
			float xScale, 
			float yScale, 
			float angle) {
		// Together with drawPackedScaled's offset offsetX and origin originalWidth/2 - offsetX, the
		// pivot lands exactly on (x, y). Scaling and rotation then stay centered there.
		drawPackedScaled(batch, region, x - region.originalWidth * .5f, y - region.originalHeight * .5f, xScale, yScale, angle);
	}
	
	/**
	 * Draws the packed sprite shifted by its packing offsets, with
	 * an explicit origin, scale and rotation.
	 */
	public static void drawPackedSized(
			Batch batch, 
			TextureAtlas.AtlasRegion region, 
			float x, 
			float y, 
			float originX, 
			float originY, 
			float scaleX,
			float scaleY,
			float rotation) {
		
		
		float originalOffsetX = region.offsetX;
		float originalOffsetY =  region.offsetY;
		// The origin is measured from the unshifted position, so the offset is subtracted to keep
		// the pivot at x + originX, y + originY.
		batch.draw(region, 
				x + originalOffsetX, 
				y + originalOffsetY, 
				originX - originalOffsetX, 
				originY - originalOffsetY, 
				region.getRegionWidth(), 
				region.getRegionHeight(), 
				scaleX, 
				scaleY, 
				rotation); 
	}
	
	/**
	 * Draws the un-scaled sprite repositioned to the original sprite offset.
	 */
	public static void drawPacked(Batch batch, TextureAtlas.AtlasRegion sprite, float x, float y) {
		// No scale or rotation is applied.
		batch.draw(sprite, sprite.offsetX + x, sprite.offsetY + y);
	}
	
	/**
	 * Draws the un-scaled sprite repositioned to the original sprite offset at the specified coordinates.
	 */
	public static void drawPackedAt(Batch batch, TextureAtlas.AtlasRegion sprite, float x, float y, float angle) {
		drawPackedScaled(batch, sprite, x, y, 1f, 1f,  angle); 
	}
	
	/**
	 * Draws a scaled version of a packed sprite.
	 */
	public static void drawPackedScaled(Batch batch, TextureAtlas.AtlasRegion sprite, float x, float y, float xScale, float yScale,  float angle) {
		float originX = sprite.offsetX;
		float originY = sprite.offsetY;
		
		float width = sprite.getRegionWidth();
		float height =  sprite.getRegionHeight();
		// The pivot is at x + originalWidth/2, y + originalHeight/2, whatever the offsets offsetX
		// and offsetY.
		batch.draw(sprite,
				x + originX,
				y + originY, 
				sprite.originalWidth * .5f - originX, 
				sprite.originalHeight * .5f - originY, 
				width,
				height, 
				xScale,
				yScale,
				angle);
	}
	
	/**
	 * Enables additive blend mode for the specified SpriteBatch.
	 */
	public static void beginAdditive(Batch batch) {
		// Leaves the batch in this mode until endAdditive is called.
		batch.setBlendFunction(770, 1);
	}
	
	/**
	 * Enables normal alpha blend mode for the specified SpriteBatch.
	 */
	public static void endAdditive(Batch batch) {
		batch.setBlendFunction(770, 771);
	}
	
	/**
	 * Begins additive GL for the rest of rendering.
	 */
	public static void beginAdditiveGlobal() {
		// Changes global GL state and must be paired with endAdditiveGlobal.
		Gdx.gl20.glBlendFunc(770, 1);	
	}
	
	/**
	 * Restores normal blend mode after a prior call to
	 * {@link SpriteDrawing#beginAdditiveGlobal}.
	 */
	public static void endAdditiveGlobal() {
		Gdx.gl20.glBlendFunc(770, 771);
	}
	
	/**
	 * Shared static: overwritten by every drawPackedTransformed call, so it is not safe across
	 * threads.
	 */
	private static final Affine2 tempMatrix = new Affine2();

	/**
	 * Draws a packed sprite through an affine transform that squashes
	 * it vertically to three quarters and rotates it by the given angle.
	 */
	public static void drawPackedTransformed(Batch batch, TextureAtlas.AtlasRegion sprite, float x, float y, float angle) {
			 
		
		float originX = sprite.offsetX;
		float originY = sprite.offsetY;
		
		float width = sprite.getRegionWidth();
		float height =  sprite.getRegionHeight();
		
		float xScale = 1f;
		float yScale = .75f;
		float ox = sprite.originalWidth * .5f - originX;
		float oy = sprite.originalHeight * .5f - originY; 
		
		// Reset to the identity transform.
		Affine2 matrix = tempMatrix;
		// All six fields are reset each call because the shared matrix still holds the last
		// transform.
		matrix.m00 = 1;
		matrix.m01 = 0;
		matrix.m02 = 0;
		matrix.m10 = 0;
		matrix.m11 = 1;
		matrix.m12 = 0;
		
		matrix.translate(originX + x, originY + y);

		
		matrix.m00 *= xScale;
		// Only m01 and m11 take the .75 factor, since xScale is 1.
		matrix.m01 *= yScale;

		matrix.m10 *= xScale;
		matrix.m11 *= yScale;

		// Skips the trigonometry when no rotation is asked for.
		if (angle != 0) {
			float cos = MathUtils.cosDeg(angle);
			float sin = MathUtils.sinDeg(angle);
			float temp = matrix.m00;
			matrix.m00 = cos * matrix.m00 + sin * matrix.m01;
			matrix.m01 = -sin * temp + cos * matrix.m01;
			temp = matrix.m10;
			matrix.m10 = cos * matrix.m10 + sin * matrix.m11;
			matrix.m11 = -sin * temp + cos * matrix.m11;
		}

		// ox and oy are the same pivot that drawPackedScaled uses: half of originalWidth or
		// originalHeight minus the offset.
		tempMatrix.translate(-ox, -oy);
 		
		 
		batch.draw(sprite, width, height, tempMatrix);
	}

}
