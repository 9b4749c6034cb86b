/*
 * A MovingEnemy that adds only a spin of 400 degrees per second to the inherited fall-and-explode
 * behaviour.
 */
package com.dorsavo.raven.enemy.base;

import com.dorsavo.raven.core.GameWorld;

public final class Walker extends MovingEnemy {
	public Walker(GameWorld level) {
		super(level);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		this.rotation += 400f * delta;
	}
}
