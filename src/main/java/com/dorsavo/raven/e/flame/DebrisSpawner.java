package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.m;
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
	private static m tmpDirection = new m();
	private static m tmpVelocity = new m();

	public DebrisSpawner(GameWorld world) {
		this.world = world;
	}

	/**
	 * Each spark is paired with a flame-ball particle that starts at the spark's position and
	 * moves at 0.75 of the spark's velocity.
	 */
	public final void spawn(Input input, Actor actor) {
		this.actor = actor;
		final int n = f.a(4, 7);

		for (int i = 0; i < n; i++) {
			final ProjectileFactory factory = this.world.battleController;
			final Spark s = new Spark(factory.game);
			s.frames = factory.sparkFrames;
			factory.prepare(s);
			// The spark's velocity is derived from input.target.
			tmpDirection.a(input.target);
			tmpDirection.c();
			tmpDirection.e(f.a(20.0f, 60.0f));
			tmpDirection.b(f.a(450.0f, 800.0f));
			// tmpVelocity holds a position here, not a velocity. The particle origin reads it
			// after the spark has copied it.
			this.actor.getPosition(tmpVelocity);
			tmpVelocity.e += f.a(-30.0f, -10.0f);
			s.position.a(tmpVelocity);
			s.fade = f.a(0, 3);
			s.velocity.a(tmpDirection);
			s.spin = f.a(-400.0f, 400.0f);
			s.setTeam(this.world.state.getTeam());
			s.phase = f.a(0, 12);
			this.world.eventLog.add(s);

			final ParticleDef def = ParticleSystem.flameBallDef;
			// origin and direction alias the shared static vectors. They must be read within this
			// iteration, before the next spark overwrites them.
			final m origin = tmpVelocity;
			final m direction = tmpDirection;
			final float angle = tmpDirection.d();
			final float lifetime = f.a(0.35f, 0.65f);
			final Particle particle = this.world.projectileTypes.spawn(def, 3).setDuration(lifetime);
			particle.alpha = 1.0F;
			particle.fadeRate = 0.0F;
			particle.spin = f.a(-800, 800);
			particle.velocityX = direction.d * 0.75F;
			particle.velocityY = direction.e * 0.75F;
			particle.angle = angle;
			particle.x = origin.d;
			particle.y = origin.e;
			particle.alpha = 1.0F;
		}
	}
}
