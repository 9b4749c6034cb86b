package com.dorsavo.packing;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.m;

/**
 * Draws items with an additive blend.
 * 
 */
public final class AdditiveBlendDrawable extends d {
	
	public AdditiveBlendDrawable(e texture) {
		super(texture);
	}
	
	public AdditiveBlendDrawable(m region) {
		super(region);
	}
	
	/**
	 * Draws with additive blending, then restores normal alpha blending.
	 */
	@Override
	public final void a(a batch, float parentAlpha) {
		// The batch is set to the pair 770, 1 for this draw only, then back to 770, 771 (the pair
		// endAdditive uses), so later draws are unaffected.
		batch.a(770, 1);
		super.a(batch, parentAlpha);
		batch.a(770, 771);
	}
}
