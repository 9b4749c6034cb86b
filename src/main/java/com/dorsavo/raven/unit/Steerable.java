package com.dorsavo.raven.unit;

import com.dorsavo.raven.physics.Holder;

/**
 * Speed and force controls of a movable body. isAirborne returns a float.
 */
public interface Steerable {

	public abstract void setTopSpeed(float maxSpeed, boolean bonusSpeed);

	public abstract void applyForce(float x);

	public abstract float isAirborne();

	public abstract Holder getHolder();

	public abstract void setSpeedScale(float factor);

	public abstract boolean isDashing();

}
