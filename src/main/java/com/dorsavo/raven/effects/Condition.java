package com.dorsavo.raven.effects;

import com.dorsavo.raven.unit.Grapple;
import com.dorsavo.raven.bird.BirdController;

/**
 * The player's aim state: answers the walk animator's queries (unit.Sensor) from the player's bird
 * controller and grapple; a running grapple counts as airborne.
 */
public final class Condition implements com.dorsavo.raven.unit.Sensor
{
	/**
	 * Every query reads a single field of bird or mover and changes nothing.
	 */
	private BirdController bird;
	private Grapple mover;

	public Condition(BirdController bird, Grapple mover)
	{
		this.bird = bird;
		this.mover = mover;
	}

	@Override
	public final boolean isGrounded()
	{
		return this.bird.grounded;
	}

	@Override
	public final boolean isRecoiling()
	{
		return this.bird.recoiling;
	}

	@Override
	public final boolean isAirborne()
	{
		// Returns true while the grapple pulls; otherwise it follows bird.airborne.
		return this.mover.grappling ? true : this.bird.airborne;
	}

	@Override
	public final boolean isBoosting()
	{
		return this.bird.boosting;
	}

	@Override
	public final float getBoostTimer()
	{
		return this.bird.boostTimer;
	}

	@Override
	public final float getMaxBoost()
	{
		return this.bird.maxBoost;
	}
}
