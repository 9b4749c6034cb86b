package com.dorsavo.raven.entity.heroic;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.bird.CameraController;
import com.dorsavo.raven.unit.Actor;

public final class GargoyleOffsetTracker extends CameraController {

	/**
	 * Written by HeroicGargoyle on every update; getLeadOffset starts from it.
	 */
	Vector2 offset = new Vector2();

	public GargoyleOffsetTracker(Actor actor) {
		super(actor);
	}

	@Override
	public final void update(float dt) {
		super.update(dt);

		// Both values are positive, so velocity.y is 40 or 5 whichever side of offset.y the
		// tracker is on.
		if (position.y > offset.y + 40) {
			velocity.y = 40;
		} else {
			velocity.y = 5;
		}

	}

	@Override
	public final Vector2 getLeadOffset(Vector2 result) {
		result.set(this.offset);
		result.add(120, 0);
		return result;
	}

}
