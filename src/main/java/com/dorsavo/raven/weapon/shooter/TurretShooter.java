package com.dorsavo.raven.weapon.shooter;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.enemy.base.Walker;
import com.dorsavo.raven.unit.Sprite;

public final class TurretShooter extends ProjectileShooter {

	/**
	 * No initial delay is set, so owned ammo starts at 0 and the first shot waits the full 1.75.
	 */
	public TurretShooter(GameWorld world, Sprite parentEnemy) {
		super(world, parentEnemy);
	}

	/**
	 * Each shot builds a new Walker (a smoke cloud) with the factory's smoke frames.
	 */
	@Override
	protected final MovingEnemy createBullet() {
		ProjectileFactory factory = world.battleController;
		Walker walker = new Walker(factory.world);
		walker.frames = factory.smokePartTexture;
		factory.initProjectile(walker);
		return walker;
	}

}
