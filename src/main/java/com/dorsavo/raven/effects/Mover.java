package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.actors.MovementState;
import com.dorsavo.raven.core.GameWorld;

/**
 * Movement flags and progress for an actor, cleared by {@link #resetMover()}.
 */
public final class Mover
{
	Actor target;
	float progress;
	MovementState mover;
	Vector2 offset;
	boolean blocked = false;
	boolean settled = false;
	boolean stuck = false;
	int stepIndex;
	GameWorld world;

	/**
	 * These static scratch vectors are shared by all Mover instances.
	 */
	static final Vector2 tmpA = new Vector2();
	static final Vector2 tmpB = new Vector2();
	private static final Vector2 tmpC = new Vector2();
	static final Vector2 tmpD = new Vector2();
	static final Vector2 tmpE = new Vector2();
	static final Vector2 tmpF = new Vector2();

	public Mover(GameWorld world, Actor owner, MovementState mover)
	{
		this.progress = 0.0f;
		this.offset = new Vector2();
		this.stepIndex = 0;
		this.world = world;
		this.target = owner;
		this.mover = mover;
	}

	public final void resetMover()
	{
		// Only progress, stepIndex and the flags are cleared. offset, target, mover and world keep
		// their values, so offset carries over.
		this.settled = false;
		this.blocked = false;
		this.progress = 0.0f;
		this.stuck = false;
		this.stepIndex = 0;
	}
}
