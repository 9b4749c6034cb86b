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
	public float clipMaxX = Float.MAX_VALUE;
	public float clipMinX = -Float.MAX_VALUE;
	public float clipMinY = -Float.MAX_VALUE;
	public float clipMaxY =  Float.MAX_VALUE;
	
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
		
		// X limits are tested against b() and d(), Y limits against a() and c(). A sprite wholly
		// outside is skipped.
		if (getY() > clipMaxX 
		|| (getY() + getHeight()) < clipMinX || 
		getX() > clipMaxY || 
		(getX() + getWidth()) < clipMinY) {
			return;
		}
		
		// Insets are clamped at 0, so only the overhanging part is cut. Example: b() 0, d() 100,
		// clipMinX 25 gives leftInset 25. A quarter of the extent is cut, and the region
		// coordinates shrink by the same quarter.
		float leftInset = Math.max(clipMinX - getY(), 0f);
		float rightInset = Math.max((getY() + getHeight()) - clipMaxX, 0f);
		float bottomInset = Math.max(clipMinY - getX(), 0f);
		float topInset = Math.max((getX() + getWidth()) - clipMaxY, 0f);
		// Reduce the size of the shape and the texture region.
		setPosition(originalX + bottomInset, originalY + leftInset);
		setSize(originalWidth - (bottomInset + topInset), originalHeight - (leftInset + rightInset));
		
		float denominator = originalMaxY - originalMinY;
		setV(rightInset / originalHeight * denominator + originalMinY);
		setV2(originalMaxY - leftInset / originalHeight * denominator);
		
		denominator = originalMaxX - originalMinX;
		setU(bottomInset / originalWidth * denominator + originalMinX);
		setU2(originalMaxX - topInset / originalWidth * denominator);
		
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
