package com.dorsavo.raven.effects;

import com.dorsavo.raven.actors.MovementState;
import com.dorsavo.raven.actors.StateQuery;
import com.dorsavo.raven.bird.BirdController;

/**
 * Answers state queries from a bird controller and a movement state.
 */
public final class Condition implements StateQuery
{
	/**
	 * Every query reads a single field of bird or mover and changes nothing.
	 */
	private BirdController bird;
	private MovementState mover;

	public Condition(BirdController bird, MovementState mover)
	{
		this.bird = bird;
		this.mover = mover;
	}

	@Override
	public final boolean isAlive()
	{
		return this.bird.grounded;
	}

	@Override
	public final boolean isStunned()
	{
		return this.bird.recoiling;
	}

	@Override
	public final boolean canAct()
	{
		// Returns true once the mover has arrived; otherwise it follows bird.airborne.
		return this.mover.arrived ? true : this.bird.airborne;
	}

	@Override
	public final boolean isFrozen()
	{
		return this.bird.boosting;
	}

	@Override
	public final float getSpeed()
	{
		return this.bird.boostTimer;
	}

	@Override
	public final float getDamage()
	{
		return this.bird.maxBoost;
	}
}
