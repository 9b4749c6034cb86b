/*
 * Implementers expose two setTopSpeed overloads, one with a bonus flag, plus a single-value force,
 * a grounded query and their Holder.
 */
package com.dorsavo.raven.unit;

import com.dorsavo.raven.physics.Holder;

/**
 * Speed and force controls of a movable body.
 */
public interface Steerable {

	public abstract void setTopSpeed(float maxSpeed, boolean bonusSpeed);

	public abstract void applyForce(float x);

	public abstract float getTopSpeed();

	public abstract Holder getHolder();

	public abstract void setTopSpeed(float maxSpeed);

	public abstract boolean isGrounded();

}
