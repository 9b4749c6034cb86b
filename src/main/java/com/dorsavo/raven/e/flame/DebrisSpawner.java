/*
 * Sprays 4 to 7 embers from an actor, each a Spark projectile paired with a flame particle. Each
 * direction starts from input.target, normalised, turned 20 to 60 degrees and scaled to a speed of
 * 450 to 800. The spark and its particle both start 10 to 30 units lower in y than the actor's
 * centre. The spark takes the player's team and joins the world. The particle moves at three
 * quarters of the spark's velocity and is rotated to the same angle.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.Spark;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

public final class DebrisSpawner {
	private Actor actor;
	private GameWorld world;
	/**
	 * Static scratch vectors reused on every ember. The particle reads them directly, so it has to
	 * be set up before the next iteration overwrites them.
	 */
	private static Vector2 tmpDirection = new Vector2();
	private static Vector2 tmpVelocity = new Vector2();

	public DebrisSpawner(GameWorld world) {
		this.world = world;
	}

	public final void spawn(Input input, Actor actor) {
		this.actor = actor;
		final int n = MathUtils.random(4, 7);

		for (int i = 0; i < n; i++) {
			final ProjectileFactory factory = this.world.battleController;
			final Spark s = new Spark(factory.world);
			s.frames = factory.emberTexture;
			factory.initProjectile(s);
			tmpDirection.set(input.target);
			// With libGDX, a zero target stays zero after nor, so every spark would get no speed.
			tmpDirection.nor();
			tmpDirection.rotate(MathUtils.random(20.0f, 60.0f));
			tmpDirection.scl(MathUtils.random(450.0f, 800.0f));
			this.actor.getCenter(tmpVelocity);
			tmpVelocity.y += MathUtils.random(-30.0f, -10.0f);
			s.position.set(tmpVelocity);
			s.frameIndex = MathUtils.random(0, 3);
			s.velocity.set(tmpDirection);
			s.spin = MathUtils.random(-400.0f, 400.0f);
			s.setTeam(this.world.player.getTeam());
			s.phase = MathUtils.random(0, 12);
			this.world.eventLog.add(s);

			final ParticleDef def = ParticleSystem.flameBallDef;
			final Vector2 origin = tmpVelocity;
			final Vector2 direction = tmpDirection;
			final float angle = tmpDirection.angle();
			final float lifetime = MathUtils.random(0.35f, 0.65f);
			final Particle particle = this.world.particles.spawn(def, 3).setLifetime(lifetime);
			particle.opacity = 1.0F;
			particle.frame = 0.0F;
			particle.spin = MathUtils.random(-800, 800);
			particle.velocityX = direction.x * 0.75F;
			particle.velocityY = direction.y * 0.75F;
			particle.rotation = angle;
			particle.x = origin.x;
			particle.y = origin.y;
			particle.opacity = 1.0F;
		}
	}
}
