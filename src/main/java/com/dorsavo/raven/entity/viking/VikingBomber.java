/*
 * A climber that navigates at a top speed of 350 and drops bombs through a SingleShooter, which
 * update advances only while the bomber is active.
 */
package com.dorsavo.raven.entity.viking;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.weapon.shooter.SingleShooter;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

public final class VikingBomber extends Climber {
	private SingleShooter bomb;

	public VikingBomber(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();

		bird.setTopSpeed(350, true);
		bomb = new SingleShooter(game, this);
		addBehaviour(NavigationBehaviour.class);
		updateBehaviours(bird, 0, walker);
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_BOMBER;
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);

		if (isActive()) {
			bomb.update(elapsed);
		}
	}
}
