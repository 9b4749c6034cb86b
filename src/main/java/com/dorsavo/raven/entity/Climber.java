package com.dorsavo.raven.entity;

import com.dorsavo.raven.core.GameWorld;

/**
 * Ground entity that finds its way along the tiles with NavigationBehaviour: it climbs to its
 * target row (the override state) when one is set, and otherwise follows the spawn flags. The jump
 * sampler measures the jump tables of every Climber type.
 */
public abstract class Climber extends GroundEntity {

	public Climber(GameWorld world) {
		super(world);
	}
}
