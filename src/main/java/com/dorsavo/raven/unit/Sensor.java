package com.dorsavo.raven.unit;

/**
 * The state WalkAnimator reads on every update to choose frames: a boost plays the turn frames, a
 * recoil (the start of a jump) the jump frames.
 */
public interface Sensor {

	public abstract boolean isGrounded();

	public abstract boolean isAirborne();

	public abstract boolean isRecoiling();

	public abstract boolean isBoosting();

	public abstract float getBoostTimer();

	public abstract float getMaxBoost();

}
