package com.dorsavo.raven.effects;

import com.dorsavo.raven.core.GameWorld;

/**
 * Tracks the adrenaline charges: how many are left, whether one is running, its duration and
 * the length of its time-warp curve.
 */
public final class Cooldown
{
	static float BASE_DURATION = 3.0f;

	public int charges = 3;
	public boolean active = false;
	public float elapsed = 0.0f;
	public float totalTime = 0.0f;
	public boolean triggered = false;
	GameWorld game;
	float duration;

	public Cooldown(GameWorld game)
	{
		this.duration = BASE_DURATION;
		this.game = game;
	}

	public final boolean isReady()
	{
		// Only charges and active matter here; elapsed, totalTime and triggered do not affect
		// readiness.
		return this.charges > 0 && !this.active;
	}
}
