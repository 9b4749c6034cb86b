package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Grapple;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.core.GameWorld;

/**
 * Dragon Dash streak: while the player grapples toward a target, one dragon-strike particle
 * follows the player (Player.update). Holds the player, the grapple and that particle.
 */
public final class TargetTracker
{
	Actor player;
	GameWorld game;
	Grapple mover;
	Particle particle;
	boolean active = false;
	float distance;

	static final Vector2 START = new Vector2();
	static final Vector2 DELTA = new Vector2();
	static final Vector2 ANCHOR = new Vector2();

	public TargetTracker(GameWorld game, Actor owner, Grapple mover)
	{
		this.game = game;
		this.player = owner;
		this.mover = mover;
	}

	final boolean hasParticle()
	{
		// The null check comes first, so lifeLeft is never read on a missing particle. style is
		// compared by reference with dragonDashDef, and active is not consulted.
		return this.particle != null
			&& this.particle.lifeLeft > 0.0f
			&& this.particle.style == ParticleSystem.dragonDashDef;
	}
}
