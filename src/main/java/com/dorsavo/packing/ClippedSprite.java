package com.dorsavo.packing;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.g2d.m;

/**
 * A sprite that can hide regions based on
 * max/min values.
 * 
 *
 */
public final class ClippedSprite extends j {		
	/**
	 * The default limits at ±Float.MAX_VALUE clip nothing.
	 */
	public float clipMaxX = Float.MAX_VALUE;
	public float clipMinX = -Float.MAX_VALUE;
	public float clipMinY = -Float.MAX_VALUE;
	public float clipMaxY =  Float.MAX_VALUE;
	
	public ClippedSprite(m region) {
		super(region);
	}
	
	@Override
	public final void a(a batch) {
		
		// The originals are captured before any setter runs, so the restore below can undo every
		// change.
		float originalX = a();
		float originalY = b();
		
		float originalWidth = c();
		float originalHeight = d();
		
		float originalMinY = n;
		float originalMaxY = p;
		
		float originalMinX = m;
		float originalMaxX = o;
		
		// X limits are tested against b() and d(), Y limits against a() and c(). A sprite wholly
		// outside is skipped.
		if (b() > clipMaxX 
		|| (b() + d()) < clipMinX || 
		a() > clipMaxY || 
		(a() + c()) < clipMinY) {
			return;
		}
		
		// Insets are clamped at 0, so only the overhanging part is cut. Example: b() 0, d() 100,
		// clipMinX 25 gives leftInset 25. A quarter of the extent is cut, and the region
		// coordinates shrink by the same quarter.
		float leftInset = Math.max(clipMinX - b(), 0f);
		float rightInset = Math.max((b() + d()) - clipMaxX, 0f);
		float bottomInset = Math.max(clipMinY - a(), 0f);
		float topInset = Math.max((a() + c()) - clipMaxY, 0f);
		// Reduce the size of the shape and the texture region.
		b(originalX + bottomInset, originalY + leftInset);
		a(originalWidth - (bottomInset + topInset), originalHeight - (leftInset + rightInset));
		
		float denominator = originalMaxY - originalMinY;
		e(rightInset / originalHeight * denominator + originalMinY);
		g(originalMaxY - leftInset / originalHeight * denominator);
		
		denominator = originalMaxX - originalMinX;
		d(bottomInset / originalWidth * denominator + originalMinX);
		f(originalMaxX - topInset / originalWidth * denominator);
		
		super.a(batch);
		// Restore previous values.
		b(originalX, originalY);
		a(originalWidth, originalHeight);
 		e(originalMinY);
		g(originalMaxY);
		d(originalMinX);
		f(originalMaxX);
		
		
	}
}
