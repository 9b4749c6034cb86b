/*
 * Launches projectiles from the owner's muzzle toward ground points that world.units finds near
 * the owner's parent, and marks each target with two particles. canFireAt lets Shooter start a
 * shot only while the owner stays within a band around its parent. fire passes shootEnabled to
 * spawnProjectile as the aiming mode, and subclasses also call spawnProjectile directly.
 * Subclasses supply each projectile through createBullet.
 */
package com.dorsavo.raven.weapon.shooter;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.enemy.attack.Shooter;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Sprite;

public abstract class ProjectileShooter extends Shooter {

	protected boolean shootEnabled = true;
	protected float spreadMin = 200;
	protected float spreadMax = 220;

	public ProjectileShooter(GameWorld world, Sprite parentEnemy) {
		super(world, parentEnemy);

		// This runs before any subclass constructor, so a subclass's setInitialDelay measures from
		// this 1.75 capacity. When the ammo comes from an AmmoSource, the call only logs an error.
		setShotInterval(1.75f);
	}


	@Override
	public final boolean canFireAt(Entity entity) {
		// Both bounds are exclusive along x: an entity exactly 200 behind or 600 ahead of its
		// parent is refused.
		Sprite parentEnemy = entity.parent;

		// the entity must be within range of its parent
		if ( entity.position.x > parentEnemy.position.x - 200
				&& entity.position.x < parentEnemy.position.x + 600 ) {
			return true;
		}
		return false;
	}

	@Override
	public void fire()	 {
		spawnProjectile(shootEnabled, 2f);
	}

	protected final void spawnProjectile(boolean aiming, float airtime) {
		Actor focal = ((Entity)owner).parent;

		MovingEnemy bullet = createBullet();
		// The muzzle is the owner's position plus muzzleOffset: with the default (30, 40), an
		// owner at (100, 0) launches from (130, 40).
		float muzzleX = this.owner.position.x + muzzleOffset.x;
		float muzzleY = this.owner.position.y + muzzleOffset.y;

		// drop some bombs
		if ( aiming ) {

			// In aimed mode the target x gets up to 100 of random shift either way, and y is left
			// as found.
			Vector2 bombTarget = world.units.findGroundSimple(
					focal, airtime, 15);
			// When no ground point is found, nothing is launched and no markers appear.
			if ( bombTarget != null ) {
				bombTarget.x += MathUtils.random(-100, 100);

				spawnEffects(bombTarget);

				bullet.launchAtTarget(
						muzzleX, muzzleY,		 	// point of origin
						bombTarget.x, bombTarget.y,	// target
						airtime, world.cameraBounds.gravity*bullet.getDragFactor());

				// Aimed shots get a ground level 24 above the target's y instead of a lifetime.
				bullet.groundLevel = bombTarget.y + 24;
				spawnProjectile(bullet);
			}

		} else {

			Vector2 dropTarget = world.units.findGroundSimple(
					focal, airtime, 15);
			if ( dropTarget != null ) {

				dropTarget.x += MathUtils.random(-100, 100);
				// Unaimed mode adds a random amount from the spread range to y, 370 to 450 after
				// resetSpread, and the projectile expires once its airtime has passed.
				dropTarget.y += MathUtils.random(spreadMin, spreadMax);

				spawnEffects(dropTarget);

				bullet.launchAtTarget(
						muzzleX, muzzleY,		 	// point of origin
						dropTarget.x, dropTarget.y,	// target
						airtime, world.cameraBounds.gravity*bullet.getDragFactor());

				bullet.setLifetime(airtime);
				spawnProjectile(bullet);
			}
		}
	}

	private void spawnEffects(Vector2 dropTarget) {
		float dTargetX = dropTarget.x;
		float dTargetY = dropTarget.y;

		// The two markers use frames 0 and 1 and spin in opposite directions at 2000.
		// spawnParticle gives each a lifetime of 2.
		spawnParticle(0, 2000, dTargetX, dTargetY);
		spawnParticle(1, -2000, dTargetX, dTargetY);
	}

	private void spawnParticle(float frame, 
			float speed, float dTargetX, float dTargetY) {
		Particle particle = world.particles.spawn(
				ParticleSystem.targetDef, 3).setLifetime(2);
		particle.opacity = 1;
		particle.bucket = 0;
		particle.x = dTargetX;
		particle.y = dTargetY;
		particle.spin = speed;
		particle.frame = frame;
	}

	public final void resetSpread() {
		// Replaces the field defaults of 200 to 220 that unaimed shots would otherwise use.
		spreadMin = 370;
		spreadMax = 450;
	}

	protected abstract MovingEnemy createBullet();

}
