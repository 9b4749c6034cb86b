package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;

/**
 * Holds a remaining time; running while it is above zero. While it runs, the player throws sparks
 * and speeds up (Player.update).
 */
public final class Timer
{
	public GameWorld game;
	public float remaining = 0.0f;
	float sparkTimer = 0.0f;

	static final Vector2 SPOT = new Vector2();
	static float MIN_SPARK_INTERVAL = 0.01f;
	static float MAX_SPARK_INTERVAL = 0.03f;

	public Timer(GameWorld game)
	{
		this.game = game;
	}

	public final boolean isActive()
	{
		// Strictly above zero: a remaining time of zero or below counts as stopped.
		return this.remaining > 0.0f;
	}
}
