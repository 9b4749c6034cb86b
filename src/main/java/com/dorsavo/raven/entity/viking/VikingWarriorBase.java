package com.dorsavo.raven.entity.viking;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.ThrowAttack;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

public class VikingWarriorBase extends Climber {
	/**
	 * Subclasses may change its settings after super.init, as BannerUnit does with power.
	 */
	ThrowAttack warriorAnim;

	public VikingWarriorBase(GameWorld game) {
		super(game);
	}

	@Override public void init() {
		super.init();

		warriorAnim = new ThrowAttack(game, this);
		mover.setVelocityNow(250, true);
		addBehaviour(NavigationBehaviour.class);
		updateBehaviours(mover, 0, config);

		warriorAnim.setPower(50);

		// The config uses 23 frames and the sprite 24.
		config.frames = 23;
		sprite.frames = 24;
		sprite.scale = 0.5f;
	}

	@Override public EntityType getEntityType() {
		return EntityType.VIKING_WARRIOR;
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		if (isActive()) {
			warriorAnim.update(elapsed);
		}
	}
}
