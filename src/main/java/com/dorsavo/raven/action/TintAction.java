/*
 * Fades a colour tint over the background renderer and its light, driven by FadeAction's alpha.
 * Each act call mixes white toward the stored colour by that alpha. The result is written into
 * tint3 (multiplied with backgroundTint) and into lightTint. When the fade is done, white is
 * written back, and the first frame is skipped while the engine's camera bounds are enabled.
 */
package com.dorsavo.raven.action;


import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
public final class TintAction extends com.dorsavo.raven.action.FadeAction {
	private com.dorsavo.raven.FloatingTextureRenderer scene;
	private com.dorsavo.raven.core.GameWorld stats;
	private final Color color;
	/**
	 * A single scratch Color is shared by every TintAction. applyTint overwrites it and reads it
	 * back within the same call.
	 */
	private static Color tempColor = new Color();
	private boolean firstFrame;

	public TintAction(com.dorsavo.raven.RavenGame game, Color color) {
		super(1.0F, 1.0F);
		this.scene = game.backgroundRenderer;
		this.stats = game.level.engine;
		// A copy is kept, so later changes to the caller's Color do not alter this tint.
		this.color = new Color(color);
		this.firstFrame = true;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		if ((!(this.firstFrame)) || (!this.stats.cameraBounds.enabled)) {
			this.applyTint(this.getAlpha());
			if (this.done) {
				// Alpha 0 gives plain white, so tint3 returns to backgroundTint and lightTint to
				// white.
				this.applyTint(0.0F);
			}
		}
		this.firstFrame = false;
	}

	private void applyTint(float alpha) {
		// For example, alpha 0 leaves white, alpha 1 gives the full stored colour, and 0.5 gives
		// the midpoint of the two.
		com.dorsavo.raven.action.TintAction.tempColor.set(Color.WHITE);
		com.dorsavo.raven.action.TintAction.tempColor.lerp(this.color, alpha);
		com.dorsavo.raven.FloatingTextureRenderer renderer = this.scene;
		Color tint = com.dorsavo.raven.action.TintAction.tempColor;
		renderer.tint3.set(renderer.backgroundTint);
		renderer.tint3.mul(tint);
		renderer.lightTint.set(tint);
	}

	@Override
	public final void draw(SpriteBatch batch, com.dorsavo.tint.TintStack tints) {
	}

	@Override
	public final void reset() {
	}
}
