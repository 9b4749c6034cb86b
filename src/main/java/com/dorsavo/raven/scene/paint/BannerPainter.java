/*
 * Fading banner that draws one atlas region tinted by a given color, with its alpha scaled by the
 * fade's current alpha.
 */
package com.dorsavo.raven.scene.paint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.raven.action.FadeAction;
import com.dorsavo.tint.TintStack;

public final class BannerPainter extends FadeAction {
	private Color texture;
	private TextureAtlas.AtlasRegion region;

	private float offsetX = -20;
	private float offsetY = 350;
	private boolean centered = true;

	public BannerPainter(final TextureAtlas.AtlasRegion textureRegion, Color source) {
		super(0.3f, 1f);
		this.texture = source;
		this.region = textureRegion;
	}

	@Override
	public void draw(SpriteBatch batch, TintStack tints) {
		batch.setColor(texture.r, texture.g, texture.b, texture.a * getAlpha());

		// Centers the region in a 1280-wide span, then shifts it by offsetX: a 400-wide region
		// lands at (1280 - 400) * 0.5 - 20 = 420.
		var bannerX = (centered ? (1280 - region.getRegionWidth()) * 0.5f : 0) + offsetX;
		var bannerY = 0 + offsetY;

		batch.begin();
		batch.draw(region, bannerX, bannerY);
		batch.end();
		// Resets the tint so later draws with this batch are not colored.
		batch.setColor(Color.WHITE);
	}

	@Override public void reset() {}
}
