package com.dorsavo.raven.skills.upgrade;

import com.dorsavo.packing.ClippedSprite;

public class ExpBarBase extends com.badlogic.gdx.f.a.e {
	ClippedSprite						bar;
	com.badlogic.gdx.f.a.b.d			container;
	float								smoothing	= 0.4f;

	protected float						leftPad		= 0;
	protected float						rightPad	= 0;

	@Override
	public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		float base = container.f();

		// clip the bar sprite to the filled fraction of the space between the pads
		bar.clipMinY = leftPad;
		bar.clipMaxY = (base - leftPad - rightPad) * smoothing + leftPad;
		super.a(batch, parentAlpha);
	}
}
