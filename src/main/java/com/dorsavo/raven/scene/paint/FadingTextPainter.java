/*
 * Text painter that slides its x: it enters from baseX + slide, eases to baseX, holds, and in the
 * last half second eases away to baseX - slide.
 */
package com.dorsavo.raven.scene.paint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.tint.TintStack;
import com.dorsavo.easing.Easing;

public final class FadingTextPainter extends TextPainter {
	private float baseX;
	private float fadeInDuration;
	private float fadeOutDuration;
	private float slideDistance;

	public FadingTextPainter(String text, BitmapFont font, Color color, final float x, final float y, int align, final float time, final float fadeIn, final float slide) {
		super(text, font, color, x, y, align, time);
		this.baseX = x;
		this.wrapWidth = x + slide;
		this.fadeInDuration = fadeIn;
		this.fadeOutDuration = 0.5f;
		this.slideDistance = slide;
	}

	@Override
	public void draw(SpriteBatch batch, TintStack tints) {
		// wrapWidth is the drawn x, so it is rebuilt from baseX every frame and the constructor's
		// value is always overwritten here.
		wrapWidth = baseX;

		if (time < fadeInDuration) {
			float alpha = time / fadeInDuration;
			alpha = 1.0f - Easing.easeInSine(alpha);

			wrapWidth += (float) (slideDistance * alpha);
		} else if (time < (duration - fadeOutDuration)) {
			// holds at the base position between sliding in and out
		} else {
			// For example, when time equals duration, alpha is 0, easing turns it into 1, and x
			// ends at baseX - slideDistance.
			float alpha = 1 - ((time - (duration - fadeOutDuration)) / fadeOutDuration);
			alpha = 1.0f - Easing.easeInSine(alpha);

			wrapWidth -= (float) (slideDistance * alpha);
		}

		super.draw(batch, tints);
	}
}
