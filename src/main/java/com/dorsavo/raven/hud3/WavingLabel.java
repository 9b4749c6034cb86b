/*
 * Label drawn twice each frame: normally, then additively with alpha pulseSine(phase) times the
 * parent alpha, which gives a pulsing glow.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;

/**Pulsing label**/
public final class WavingLabel extends Label {
	private float phase;

	public WavingLabel(CharSequence text, Label.LabelStyle style) {
		super(text, style);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		float alpha = Easing.pulseSine(phase) * parentAlpha;
		SpriteDrawing.beginAdditive(batch);
		super.draw(batch, alpha);
		SpriteDrawing.endAdditive(batch);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		float speed = .5f;
		// Phase advances by delta/0.5 and wraps, so one pulse takes 0.5 s; a 0.1 s step adds 0.2.
		phase += delta / speed;
		while (phase > 1)
			phase -= 1;
	}
}
