package com.dorsavo.raven.unit;

/**
 * Receives a movement heading and velocity. NullListener ignores both.
 */
public interface Listener {

	public abstract void onMove(float moveHeading, float velocity);

}
