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
		bird.setTopSpeed(pushForce, true);

		hover.waveRate = 0.5f;

		// climber config
		bird.canDash = false;
		walker.pose = 10;
		walker.range = 600;
		addBehaviour(NavigationBehaviour.class);
		addBehaviour(HoldReleaseBehaviour.class);

		// Runs after the walker and behaviours are set, so the behaviours see pose 10 and range
		// 600.
		updateBehaviours(bird, pushForce, walker);

		speedScale = 0.8f;
		invincible = true;
		anchorX = 5;
		flipped = true;
	}

	@Override
	public final EntityType getEntityType() {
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
