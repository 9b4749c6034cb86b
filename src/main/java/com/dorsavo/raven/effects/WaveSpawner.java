package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Tuning;
import com.dorsavo.raven.unit.WalkAnimator;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.core.GameWorld;

/**
 * The player's sword swing on a contact hit (Player.update): cycles through two swing tunings of
 * the walk animator, setting the launch velocity the hit gives and spawning a slash effect for
 * each swing. spawned stays set until waveInterval has passed.
 */
public final class WaveSpawner
{
	static float waveInterval = 2.0f;
	private GameWorld world;
	private WalkAnimator animator;
	private Actor owner;
	private Array<Tuning> tunings = new Array<Tuning>();
	private static int cycleLength = 2;
	boolean spawned = false;
	float timer = 0.0f;
	int index = 0;
	Vector2 velocity = new Vector2();

	public WaveSpawner(GameWorld world, WalkAnimator animator, Actor owner)
	{
		this.world = world;
		this.animator = animator;
		this.owner = owner;
		this.tunings.add(new Tuning(17, 28));
		this.tunings.add(new Tuning(29, 40));
	}

	public final void spawnWave()
	{
		this.world.getSounds().slash.scheduleAfter(0.5f);

		// switch tuning unless the animator's target is boosting (sliding)
		if (!this.animator.target.isBoosting())
		{
			// If the target is boosting, the tuning stays, but velocity, effect and index
			// still advance, so that tuning is skipped, not retried.
			this.animator.start(this.tunings.get(this.index));
		}

		// velocity for the current step
		if (this.index == 0)
		{
			// Only indices 0 and 1 set a velocity. cycleLength 2 keeps index there; any other
			// value leaves the previous velocity.
			this.velocity.set(1800.0f, -200.0f);
		}
		else if (this.index == 1)
		{
			this.velocity.set(1200.0f, 700.0f);
		}

		// create effect
		Particle fx = this.world.particles.spawn(ParticleSystem.swordSlashDef, 3).setLifetime(0.35f);

		if (this.index == 0)
		{
			fx.setPosition(80.0f, 2.0f);
		}

		if (this.index == 1)
		{
			fx.setPosition(80.0f, 0.0f);
		}

		fx.target = this.owner;
		// The effect frame uses index before it advances. index then alternates 0, 1, 0.
		fx.frame = this.index;
		this.index++;
		this.index %= cycleLength;
		this.timer = 0.0f;
		this.spawned = true;
	}
}
