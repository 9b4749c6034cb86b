package com.dorsavo.raven.entity.heroic;

import com.badlogic.gdx.math.m;
import com.dorsavo.raven.bird.CameraController;
import com.dorsavo.raven.unit.Actor;

public final class GargoyleOffsetTracker extends CameraController {

	/**
	 * Written by HeroicGargoyle on every update; getLeadOffset starts from it.
	 */
	m offset = new m();

	public GargoyleOffsetTracker(Actor actor) {
		super(actor);
	}

	@Override
	public final void update(float dt) {
		super.update(dt);

		// Both values are positive, so velocity.e is 40 or 5 whichever side of offset.e the
		// tracker is on.
		if (position.e > offset.e + 40) {
			velocity.e = 40;
		} else {
			velocity.e = 5;
		}

	}

	@Override
	protected final m getLeadOffset(m result) {
		result.a(this.offset);
		result.c(120, 0);
		return result;
	}

}
