/*
 * The same navigating climber as VikingBomber, but it fires through a BurstShooter. The class
 * stays open for subclasses such as AimedBomber, while init and update are final, so the shooter
 * setup and its active-only updates cannot be overridden.
 */
package com.dorsavo.raven.entity.viking;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.weapon.shooter.BurstShooter;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

public class VikingDoubleBomber extends Climber {

	private BurstShooter doubleBomb;

	public VikingDoubleBomber(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();

		bird.setTopSpeed(350, true);
		doubleBomb = new BurstShooter(game, this);
		addBehaviour(NavigationBehaviour.class);
		updateBehaviours(bird, 0, walker);
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_DOUBLE_BOMBER;
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		if (isActive()) {
			doubleBomb.update(elapsed);
		}
	}
}
