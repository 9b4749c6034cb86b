/*
 * Fires each volley as two explosive pots. When the cooldown ends, fire picks a random aiming mode
 * and arms a burst, which update then plays out. Because super.update runs first, the first shot
 * leaves in the same update that calls fire. The second follows about 0.3 later, using the
 * opposite aiming mode.
 */
package com.dorsavo.raven.weapon.shooter;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.unit.Sprite;

public final class BurstShooter extends ProjectileShooter {

	private float burstTimer;
	private boolean bursting = false;
	private boolean burstStarted = false;
	private boolean mirrored = false;

	public BurstShooter(GameWorld world, Sprite parentEnemy) {
		super(world, parentEnemy);

		// With the 1.75 capacity set by ProjectileShooter, this puts an owned ammo count at 1.6,
		// so ammo is full after 0.15.
		setInitialDelay(0.15f);

		resetSpread();
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		if ( bursting ) {

			if ( ! burstStarted ) {
				// fire the first shot
				burstTimer = MathUtils.random(0.30f, 0.3f);
	
				burstStarted = true;

				spawnProjectile(mirrored, 2f);
			} else {
				burstTimer -= delta;
				if ( burstTimer < 0 ) {
					// fire the second shot with the other aiming mode

					bursting = false;
	
					// The second shot has a slightly shorter airtime than the first, 1.9 against
					// 2.
					if ( mirrored ) spawnProjectile(false, 1.9f);
					else spawnProjectile( true, 1.9f);
				}
			}
		}
	}

	@Override
	public final void fire() {
		bursting = true;
		burstStarted = false;

		mirrored = MathUtils.randomBoolean();
	}


	@Override
	protected final MovingEnemy createBullet() {
		return world.battleController.createExplosivePot();
	}

}
