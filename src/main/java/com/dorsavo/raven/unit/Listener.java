package com.dorsavo.raven.unit;

/**
 * Receives a landing: the vertical velocity at impact and the y of the surface landed on.
 * NullListener ignores both.
 */
public interface Listener {

	public abstract void onLand(float velocityY, float surfaceY);

}
