package com.dorsavo.packing;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws items with an additive blend.
 * 
 */
public final class AdditiveBlendDrawable extends Image {
	
	public AdditiveBlendDrawable(NinePatch texture) {
		super(texture);
	}
	
	public AdditiveBlendDrawable(TextureRegion region) {
		super(region);
	}
	
	/**
	 * Draws with additive blending, then restores normal alpha blending.
	 */
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// The batch is set to the pair 770, 1 for this draw only, then back to 770, 771 (the pair
		// endAdditive uses), so later draws are unaffected.
		batch.setBlendFunction(770, 1);
		super.draw(batch, parentAlpha);
		batch.setBlendFunction(770, 771);
	}
}
