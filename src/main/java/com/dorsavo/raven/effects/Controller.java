package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;

/**
 * Commands for starting, steering and stopping a movement.
 */
public interface Controller
{
	/**
	 * Sensor stores one, passed to its constructor, as its controller field.
	 */
	void begin();
	void setTarget(Vector2 target);
	void stop();
	void moveTo(Vector2 point);
	void cancel();
	boolean isDone();
}
