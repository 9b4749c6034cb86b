package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.enemy.ProjectileSpawner;
import com.dorsavo.raven.enemy.TimedProjectile;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.ScratchVectors;

/**
 * Aims and fires projectiles from an actor at a target point.
 */
public final class Aimer
{
	/**
	 * These static scratch vectors are shared by all Aimers, and findBestAngle overwrites both.
	 */
	private static Vector2 tmpA = new Vector2();
	private static Vector2 tmpB = new Vector2();
	private static float projectileSpeed = 1500.0f;
	GameWorld world;
	private Actor actor;
	private ProjectileSpawner spawner;

	public Aimer(GameWorld world, Actor actor)
	{
		this.actor = actor;
		this.world = world;
		this.spawner = new ProjectileSpawner(world, actor);
	}

	/**
	 * Tries launch angles around the direction from the actor to the target by simulating the
	 * projectile, and returns the angle whose path comes closest to the target.
	 * @param projectile the projectile to use
	 * @param speed the starting speed of the projectile
	 * @param target position of the target
	 * @return the angle at which to launch the projectile
	 */
	public final float findBestAngle(Projectile projectile, float speed, Vector2 target)
	{
		tmpB.set(this.actor.getWorldCentre());
		tmpA.set(target);
		float baseAngle = tmpA.sub(tmpB).angle();
		// 100000 is the starting bound.
		float bestDistance2 = 100000.0f;
		float bestAngle = 0.0f;

		// This tries twenty candidates in 0.5 steps, from baseAngle - 5 to baseAngle + 4.5.
		for (int i = -10; i < 10; i++)
		{
			int k = 0;
			float angle = (float)i * 0.5f + baseAngle;

			// simulate launching projectile
			projectile.reset();
			// The passed projectile is reset and launched for every trial, so afterwards it holds
			// the last trial's state and must be launched again.
			projectile.launchWithVelocity(speed, angle, tmpB.x, tmpB.y);

			// while the projectile has not passed the target, see how close it gets
			while ((target.x >= tmpB.x ? projectile.position.x < target.x + 50.0f : projectile.position.x > target.x - 50.0f) && k < 1000)
			{
				// Each angle is simulated in steps of 1/30, capped at 1000 steps.
				projectile.update(0.033333335f);
				// get the distance to the target
				tmpA.set(projectile.getCenterX(), projectile.getCenterY());
				float distance = tmpA.sub(target).len2();

				// track smallest distance
				if (distance < bestDistance2)
				{
					// The strict less-than keeps the earlier angle on ties.
					bestAngle = angle;
					bestDistance2 = distance;
				}

				++k;
			}
		}

		// If no trial takes a single step, 0 is returned.
		return bestAngle;
	}

	/**
	 * Aims and fires towards the target point
	 */
	public final void aimAndFire(Vector2 target)
	{
		this.world.getSounds().powershot.scheduleNext();
		TimedProjectile proj = this.spawner.world.battleController.createTimedProjectile(); // create a projectile
		// The main shot flies at 1500 * 2 = 3000; the side shots below use 1500 * 10 = 15000.
		float projSpeed = projectileSpeed * 2.0f;
		float projAngle = this.findBestAngle(proj, projSpeed, target);
		proj.reset();
		proj.launchWithVelocity(projSpeed, projAngle, this.actor.getWorldCentre().x, this.actor.getWorldCentre().y);
		this.spawner.spawnProjectile(proj);

		// other teams' projectiles close to the first 800 units of the shot's line
		// take this actor's team
		ScratchVectors scratch = this.world.scratchVectors;
		int team = this.actor.getTeam();
		float x = this.actor.getWorldCentre().x;
		float y = this.actor.getWorldCentre().y;
		float oldAimLength = 800.0f;
		ScratchVectors.vectorD.set(oldAimLength, 0.0f);
		ScratchVectors.vectorD.setAngle(projAngle);
		ScratchVectors.vectorD.add(x, y);
		float missileX = ScratchVectors.vectorD.x;
		float missileY = ScratchVectors.vectorD.y;
		ScratchVectors.vectorA.set(x, y);
		ScratchVectors.vectorB.set(missileX, missileY);

		for (Projectile p : scratch.owner.eventLog.projectiles)
		{
			if (p.getTeam() != team && !p.isPiercing())
			{
				ScratchVectors.vectorC.set(p.position);

				// A projectile is caught when it lies within its radius plus 10 of the segment.
				// Piercing projectiles are skipped.
				if (GeometryUtil.pointSegmentDistance(ScratchVectors.vectorC, ScratchVectors.vectorA, ScratchVectors.vectorB) < p.radius() + 10.0f)
				{
					p.setTeam(team);
					p.deactivate();
				}
			}
		}

		for (int j = 0; j < 2; j++)
		{
			TimedProjectile proj2 = this.spawner.world.battleController.createTimedProjectile(); // create a projectile
			tmpA.set(15.0f, 0.0f);
			// j = 0 passes projAngle + 90 and j = 1 passes projAngle - 90. Both side shots still
			// launch at projAngle.
			tmpA.setAngle(90.0f + projAngle - (float)(180 * j));
			proj2.launchWithVelocity(projectileSpeed * 10.0f, projAngle, this.actor.getWorldCentre().x + tmpA.x, this.actor.getWorldCentre().y + tmpA.y);
			this.spawner.spawnProjectile(proj2);
		}

		ParticleDef fxP = ParticleSystem.powerShotDef;
		Particle fx = this.world.particles.spawn(fxP, 0).setLifetime(0.25f);
		fx.opacity = 1.0f;
		fx.rotation = projAngle;
		fx.x = this.actor.getWorldCentre().x;
		fx.y = this.actor.getWorldCentre().y;
		fx.opacity = 1.0f;
		this.world.buffManager.flash(1.0f, 1.0f, 1.0f, 0.35f);
	}
}
