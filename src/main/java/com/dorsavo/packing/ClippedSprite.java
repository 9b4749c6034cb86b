package com.dorsavo.packing;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite that can hide regions based on
 * max/min values.
 * 
 *
 */
public final class ClippedSprite extends Sprite {		
	/**
	 * The default limits at ±Float.MAX_VALUE clip nothing.
	 */
	public float clipMaxY = Float.MAX_VALUE;
	public float clipMinY = -Float.MAX_VALUE;
	public float clipMinX = -Float.MAX_VALUE;
	public float clipMaxX =  Float.MAX_VALUE;
	
	public ClippedSprite(TextureRegion region) {
		super(region);
	}
	
	@Override
	public final void draw(Batch batch) {
		
		// The originals are captured before any setter runs, so the restore below can undo every
		// change.
		float originalX = getX();
		float originalY = getY();
		
		float originalWidth = getWidth();
		float originalHeight = getHeight();
		
		float originalMinY = getV();
		float originalMaxY = getV2();
		
		float originalMinX = getU();
		float originalMaxX = getU2();
		
		// X limits are tested against getX() and getWidth(), Y limits against getY() and
		// getHeight(). A sprite wholly outside is skipped.
		if (getY() > clipMaxY 
		|| (getY() + getHeight()) < clipMinY || 
		getX() > clipMaxX || 
		(getX() + getWidth()) < clipMinX) {
			return;
		}
		
		// Insets are clamped at 0, so only the overhanging part is cut. Example: getY() 0, getHeight() 100,
		// clipMinY 25 gives bottomInset 25. A quarter of the extent is cut, and the region
		// coordinates shrink by the same quarter.
		float bottomInset = Math.max(clipMinY - getY(), 0f);
		float topInset = Math.max((getY() + getHeight()) - clipMaxY, 0f);
		float leftInset = Math.max(clipMinX - getX(), 0f);
		float rightInset = Math.max((getX() + getWidth()) - clipMaxX, 0f);
		// Reduce the size of the shape and the texture region.
		setPosition(originalX + leftInset, originalY + bottomInset);
		setSize(originalWidth - (leftInset + rightInset), originalHeight - (bottomInset + topInset));
		
		float denominator = originalMaxY - originalMinY;
		setV(topInset / originalHeight * denominator + originalMinY);
		setV2(originalMaxY - bottomInset / originalHeight * denominator);
		
		denominator = originalMaxX - originalMinX;
		setU(leftInset / originalWidth * denominator + originalMinX);
		setU2(originalMaxX - rightInset / originalWidth * denominator);
		
		super.draw(batch);
		// Restore previous values.
		setPosition(originalX, originalY);
		setSize(originalWidth, originalHeight);
 		setV(originalMinY);
		setV2(originalMaxY);
		setU(originalMinX);
		setU2(originalMaxX);
		
		
	}
}
