package com.dorsavo.raven.hud3;

import com.dorsavo.easing.Easing;
import com.dorsavo.packing.AdditiveBlendDrawable;

/**
 * A label with an additive flash overlay that uses the same single-fade timing as FadingImage mode
 * 0.
 */
public final class FadingLabel extends com.badlogic.gdx.f.a.b.m {
	private float						time;
	private boolean						fading			= false;
	private float						fadeInTime		= .1f;
	private float						holdTime		= .3f;
	private float						maxAlpha		= .75f;
	private AdditiveBlendDrawable	image;

	public FadingLabel(String text, com.badlogic.gdx.f.a.b.m.a style, com.badlogic.gdx.graphics.g2d.l.a region) {
		super(text, style);
		image = new AdditiveBlendDrawable(region);
		image.a(-style.i, -style.j);
		c(image);
		image.e_3 = false;
	}

	/**
	 * Calling this during a flash restarts it from alpha 0.
	 */
	public void startFade() {
		fading = true;
		time = 0;
		image.b(1, 1, 1, 0);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		if (fading) {
			image.e_3 = true;
			time += delta;
			// The flash runs 0.4 s with the defaults, then alpha returns to 0 and fading stops.
			float t = time / (fadeInTime + holdTime);
			if (t >= 1) {
				fading = false;
				image.b(1, 1, 1, 0);
			} else {
				float pt = Easing.easeSineWithPivot(t, fadeInTime);
				image.b(1, 1, 1, pt * maxAlpha);
			}
		} else
			image.e_3 = false;
	}
}
