package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dorsavo.packing.ClippedSprite;

public class ExpBarBase extends Group {
	ClippedSprite						bar;
	Image			container;
	float								smoothing	= 0.4f;

	protected float						leftPad		= 0;
	protected float						rightPad	= 0;

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		float base = container.getWidth();

		// clip the bar sprite to the filled fraction of the space between the pads
		bar.clipMinX = leftPad;
		bar.clipMaxX = (base - leftPad - rightPad) * smoothing + leftPad;
		super.draw(batch, parentAlpha);
	}
}
