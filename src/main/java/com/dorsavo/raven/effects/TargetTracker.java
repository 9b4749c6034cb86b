package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.actors.MovementState;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.core.GameWorld;

/**
 * Holds an actor, its movement state and a particle attached to it.
 */
public final class TargetTracker
{
	Actor target;
	GameWorld world;
	MovementState mover;
	Particle particle;
	boolean locked = false;
	float timeLeft;

	static final Vector2 tmpA = new Vector2();
	static final Vector2 tmpB = new Vector2();
	static final Vector2 tmpC = new Vector2();

	public TargetTracker(GameWorld world, Actor owner, MovementState mover)
	{
		this.world = world;
		this.target = owner;
		this.mover = mover;
	}

	final boolean hasLockedTarget()
	{
		// The null check comes first, so lifeLeft is never read on a missing particle. style is
		// compared by reference with dragonDefs, and locked is not consulted.
		return this.particle != null
			&& this.particle.lifeLeft > 0.0f
			&& this.particle.style == ParticleSystem.dragonDefs;
	}
}
