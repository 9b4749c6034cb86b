/*
 * Fires single explosive pots in unaimed mode, because shootEnabled is false. The initial delay
 * puts the ammo count at 1.25 of the 1.75 capacity.
 */
package com.dorsavo.raven.weapon.shooter;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.unit.Sprite;

public final class SingleShooter extends ProjectileShooter {

	public SingleShooter(GameWorld world, Sprite parentEnemy) {
		super(world, parentEnemy);

		setInitialDelay(0.5f);

		shootEnabled = false;
	}

	@Override
	protected final MovingEnemy createBullet() {
		return world.battleController.createExplosivePot();
	}

}
