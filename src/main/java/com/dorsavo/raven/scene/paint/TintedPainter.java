/*
 * Fading full-width band: a white nine-patch tinted by a copied color and drawn additively at a
 * given y and height, with opacity equal to the fade alpha times the tint's alpha.
 */
package com.dorsavo.raven.scene.paint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.action.FadeAction;
import com.dorsavo.tint.TintStack;

public final class TintedPainter extends FadeAction {
	private static Color tmpColor = new Color();

	private final float height;
	private final Color tint;
	private final NinePatch sprite;
	private final float y;
	private boolean blend = true;

	public TintedPainter(final UiAssets assets, final float time, final float y, final float height, final Color color) {
		super(time, 1.00f);
		this.y = y;
		this.height = height;
		// Copies the color so later changes to the caller's Color do not alter the band.
		this.tint = new Color(color);
		sprite = assets.solidWhitePatch;
	}

	@Override
	public void draw(SpriteBatch batch, TintStack tints) {
		float a0 = getAlpha();
		// Zero alpha skips the batch and blend changes entirely.
		if (a0 != 0) {
			boolean setBlendMode = blend;

			if (setBlendMode) batch.setBlendFunction(770, 1);
			{
				batch.begin();
				sprite.setColor(tmpColor.set(tint.r, tint.g, tint.b, a0 * tint.a));
				batch.setColor(1, 1, 1, 1);
				// x -16 and width 1312 run 16 units past each side of a 1280-wide area.
				sprite.draw(batch, -16, y, 1312, height);
				sprite.setColor(tmpColor.set(1, 1, 1, 1));
				batch.end();
			}
			if (setBlendMode) batch.setBlendFunction(770, 771);
		}
	}

	@Override public void reset() {}
}
