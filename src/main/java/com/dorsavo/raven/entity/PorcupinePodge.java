/*
 * Sets up a ground actor in init with top speed 350, hold-release and delayed-removal behaviours,
 * the invincible flag and a heavy, flipped landing weight. update adds nothing to GroundEntity's.
 */
package com.dorsavo.raven.entity;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.ai.behaviour.DelayedRemovalBehaviour;
import com.dorsavo.raven.ai.behaviour.HoldReleaseBehaviour;

public final class PorcupinePodge extends GroundEntity {
	
	/**
	 * Static, so changing it affects every later init.
	 */
	private static float baseSpeed = 350f;

	public PorcupinePodge (GameWorld world) {
		super(world);
	}

	@Override
	public final void init () {
		super.init();
		this.bird.setTopSpeed(baseSpeed, true);
		this.hover.waveRate = 0.5f;
		this.bird.canDash = false;
		this.addBehaviour(HoldReleaseBehaviour.class);
		this.addBehaviour(DelayedRemovalBehaviour.class);
		this.updateBehaviours(this.bird, baseSpeed, this.walker);
		this.speedScale = 0.8f;
		this.invincible = true;
		
		// Weight 5 and flipped true are what onLand passes to applyFall.
		this.anchorX = 5f;
		this.flipped = true;
	}

	@Override
	public final EntityType getEntityType () {
		return EntityType.PORCUPINE_PODGE;
	}

	@Override
	public final void update (float v) {
		super.update(v);		
	}
	

}
