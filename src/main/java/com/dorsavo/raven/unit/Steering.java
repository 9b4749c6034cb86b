package com.dorsavo.raven.unit;

/**
 * A unit whose time can be slowed: setSpeedFactor scales its next physics step; getCenter gives
 * the point the slowing is measured from.
 */
public interface Steering {

	public abstract com.badlogic.gdx.math.Vector2 getCenter(com.badlogic.gdx.math.Vector2 vec);

	public abstract void setSpeedFactor(float factor);

}
