package com.dorsavo.raven.hud3;

import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;

/**Pulsing label**/
public final class WavingLabel extends com.badlogic.gdx.f.a.b.e {
	private float phase;

	public WavingLabel(CharSequence text, com.badlogic.gdx.f.a.b.e.a style) {
		super(text, style);
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		// The text is drawn normally, then drawn again additively with a pulsing alpha on top.
		super.a(batch, parentAlpha);
		float alpha = Easing.pulseSine(phase);
		SpriteDrawing.beginAdditive(batch);
		super.a(batch, alpha);
		SpriteDrawing.endAdditive(batch);

	}

	@Override
	public void a(float delta) {
		super.a(delta);
		float speed = .5f;
		// The phase wraps into 0..1 every 0.5 s.
		phase += delta / speed;
		while (phase > 1)
			phase -= 1;
	}
}
