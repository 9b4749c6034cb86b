/*
 * Text button with the same one-shot additive flash as FadingImage's mode 0. startFade zeroes the
 * timer and alpha, and act shows the overlay, eases it up to maxAlpha over 0.4 s and then hides
 * it.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.AdditiveBlendDrawable;

public final class FadingLabel extends TextButton {
	private float						time;
	private boolean						fading			= false;
	private float						fadeInTime		= .1f;
	private float						holdTime		= .3f;
	private float						maxAlpha		= .75f;
	private AdditiveBlendDrawable	image;

	public FadingLabel(String text, TextButton.TextButtonStyle style, TextureAtlas.AtlasRegion region) {
		super(text, style);
		image = new AdditiveBlendDrawable(region);
		image.setPosition(-style.unpressedOffsetX, -style.unpressedOffsetY);
		addActor(image);
		image.setVisible(false);
	}

	public void startFade() {
		fading = true;
		time = 0;
		image.setColor(1, 1, 1, 0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (fading) {
			// Visibility is set here rather than in startFade, so the overlay first appears on the
			// next act after the fade is started.
			image.setVisible(true);
			time += delta;
			float t = time / (fadeInTime + holdTime);
			if (t >= 1) {
				fading = false;
				image.setColor(1, 1, 1, 0);
			} else {
				float pt = Easing.easeSineWithPivot(t, fadeInTime);
				image.setColor(1, 1, 1, pt * maxAlpha);
			}
		} else
			image.setVisible(false);
	}
}
