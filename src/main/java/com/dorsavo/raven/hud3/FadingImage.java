/*
 * Button that overlays an additive-blended sprite and animates its alpha from act. Mode 0 plays
 * one eased flash started by startFade, and mode 1 pulses for as long as fading stays true.
 * Whenever fading is false, the sprite is hidden.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.AdditiveBlendDrawable;

public final class FadingImage extends Button {
	private float				time;
	public boolean				fading			= false;
	public float				fadeInTime		= .1f;
	private float				holdTime		= .3f;
	private float				maxAlpha		= .75f;
	public int					mode			= 0;					// 0 = single fade, 1 = pulse
	public AdditiveBlendDrawable image;

	public FadingImage(Button.ButtonStyle style, TextureAtlas.AtlasRegion region) {
		super(style);
		image = new AdditiveBlendDrawable(region);
		// Negating the style's unpressed offset counters the offset the button style applies to
		// its contents.
		image.setPosition(-style.unpressedOffsetX, -style.unpressedOffsetY);
		addActor(image);
		image.setVisible(false);
	}

	public void startFade() {
		fading = true;
		time = 0;
		image.setColor(1, 1, 1, 0);
		image.setVisible(true);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (fading) {
			if (mode == 0) {
				image.setVisible(true);
				time += delta;
				// The flash lasts fadeInTime + holdTime, 0.4 s by default, with the easing pivot
				// at fadeInTime. Alpha never goes above maxAlpha.
				float t = time / (fadeInTime + holdTime);
				if (t >= 1) {
					fading = false;
					image.setColor(1, 1, 1, 0);
				} else {
					float pt = Easing.easeSineWithPivot(t, fadeInTime);
					image.setColor(1, 1, 1, pt * maxAlpha);
				}
			} else if (mode == 1) {
				// Each pulse cycle takes fadeInTime seconds: with 0.1 s, a 0.05 s frame moves the
				// phase on by 0.5, and the loop wraps it back into 0..1.
				time += delta / fadeInTime;
				while (time > 1)
					time -= 1;
				float pt = Easing.pulseSine(time);
				image.setColor(1, 1, 1, pt * maxAlpha);
			}
		} else
			image.setVisible(false);
	}
}
