package com.dorsavo.raven.unit;

/**
 * The state WalkAnimator reads on every update to choose frames.
 */
public interface Sensor {

	public abstract boolean isOnGround();

	public abstract boolean skipsTurnRecovery();

	public abstract boolean isDiving();

	public abstract boolean isTurning();

	public abstract float getTurnTime();

	public abstract float getTurnDuration();

}
