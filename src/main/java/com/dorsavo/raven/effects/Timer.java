package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;

/**
 * Holds a remaining time; running while it is above zero.
 */
public final class Timer
{
	public GameWorld world;
	public float remaining = 0.0f;
	float total = 0.0f;

	static final Vector2 tmp = new Vector2();
	static float minDuration = 0.01f;
	static float maxDuration = 0.03f;

	public Timer(GameWorld world)
	{
		this.world = world;
	}

	public final boolean isRunning()
	{
		// Strictly above zero: a remaining time of zero or below counts as stopped.
		return this.remaining > 0.0f;
	}
}
