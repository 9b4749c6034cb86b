package com.dorsavo.raven.effects;

import com.dorsavo.raven.core.GameWorld;

/**
 * Tracks the charges and timing of an ability.
 */
public final class Cooldown
{
	static float defaultCooldown = 3.0f;

	public int charges = 3;
	public boolean blocked = false;
	public float timer = 0.0f;
	public float recharge = 0.0f;
	public boolean paused = false;
	GameWorld world;
	float cooldownTime;

	public Cooldown(GameWorld world)
	{
		this.cooldownTime = defaultCooldown;
		this.world = world;
	}

	public final boolean isReady()
	{
		// Only charges and blocked matter here; timer, recharge and paused do not affect
		// readiness.
		return this.charges > 0 && !this.blocked;
	}
}
