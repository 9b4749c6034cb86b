package com.dorsavo.raven.unit;

/**
 * steer takes a vector and returns one. tick advances by delta.
 */
public interface Steering {

	public abstract com.badlogic.gdx.math.Vector2 steer(com.badlogic.gdx.math.Vector2 vec);

	public abstract void tick(float delta);

}
