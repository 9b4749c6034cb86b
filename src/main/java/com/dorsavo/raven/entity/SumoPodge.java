package com.dorsavo.raven.entity;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.ai.behaviour.HoldReleaseBehaviour;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

/*********************************************************************
 *
 * Sumo podge climber unit
 *
 */
public final class SumoPodge extends Climber {

	/** leap force for climb */
	private static float pushForce = 350;

	public SumoPodge(GameWorld world) {
		super(world);
	}

	@Override
	public final void init() {
		super.init();

		// auto launch-
		mover.setVelocityNow(pushForce, true);

		collider.restitution = 0.5f;

		// climber config
		mover.gravityOn = false;
		stats.hits = 10;
		stats.speed = 600;
		addBehaviour(NavigationBehaviour.class);
		addBehaviour(HoldReleaseBehaviour.class);

		// Runs after the stats and behaviours are set, so the behaviours see 10 hits and speed
		// 600.
		updateBehaviours(mover, pushForce, stats);

		friction = 0.8f;
		invincible = true;
		climbSpeed = 5;
		climbable = true;
	}

	@Override
	public final EntityType getType() {
		return EntityType.SUMO_PODGE;
	}

	@Override
	protected final boolean isClamped() {
		// Always clamped, whatever the state.
		return true;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
	}
}
