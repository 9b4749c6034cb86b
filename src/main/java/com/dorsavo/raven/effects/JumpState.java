package com.dorsavo.raven.effects;

import com.badlogic.gdx.utils.Pool;

/**
 * Pooled state of one sprite drawn by {@link WaitOverlay}.
 */
public final class JumpState implements Pool.Poolable
{
	public float x;
	public float y;
	public float height;
	public float grounded;

	float startY;
	float velocity;
	float hangTime;
	float speed;
	float timer;
	short phase;
	boolean active;
	boolean armed;
	boolean jumping;
	boolean landed;
	boolean hit;

	/**
	 * These tunables are static, so every instance shares them.
	 */
	static float jumpSpeed = 64.0f;
	static float gravity = 16.0f;
	static float minSpeed = -64.0f;
	static float maxFall = 190.0f;
	static float restHeight = -90.0f;

	public JumpState()
	{
		// Running reset() here gives a new instance the same state as a pooled one, for example
		// height -90 from restHeight.
		this.reset();
	}

	/** Marks this state as armed and restarts its timer. */
	final void arm()
	{
		this.armed = true;
		this.timer = 0.0f;
	}

	/** Restores the resting values. */
	@Override
	public final void reset()
	{
		// x, y, grounded, startY and speed are not restored, so a reused instance keeps them from
		// its last use.
		this.height = restHeight;
		this.jumping = false;
		this.hangTime = 0.0f;
		this.armed = false;
		this.phase = 0;
		this.timer = 0.0f;
		this.landed = false;
		this.velocity = 0.0f;
		this.active = true;
		this.hit = false;
	}
}
