package com.dorsavo.raven.effects;

import com.badlogic.gdx.utils.Pool;

/**
 * One shuriken of the player's ammunition queue, pooled and drawn by {@link WaitOverlay}: it
 * rises into view when it appears, shifts along as new ones appear, and spins off, fading, when it
 * is thrown (Player.update, Player.shoot). scale is the angle it is drawn at.
 */
public final class JumpState implements Pool.Poolable
{
	public float x;
	public float y;
	public float scale;
	public float alpha;

	float startY;
	float spawnTime;
	float launchTime;
	float startX;
	float shiftTime;
	short pendingShifts;
	boolean ready;
	boolean shifting;
	boolean spawning;
	boolean launching;
	boolean finished;

	/**
	 * These tunables are static, so every instance shares them.
	 */
	static float SHIFT_DISTANCE = 64.0f;
	static float LAUNCH_DISTANCE = 16.0f;
	static float RISE_HEIGHT = -64.0f;
	static float LAUNCH_SCALE_GROWTH = 190.0f;
	static float LAUNCH_START_SCALE = -90.0f;

	public JumpState()
	{
		// Running reset() here gives a new instance the same state as a pooled one, for example
		// scale -90 from LAUNCH_START_SCALE.
		this.reset();
	}

	/** Starts a shift and restarts its shiftTime. */
	final void shift()
	{
		this.shifting = true;
		this.shiftTime = 0.0f;
	}

	/** Restores the resting values. */
	@Override
	public final void reset()
	{
		// x, y, alpha, startY and startX are not restored, so a reused instance keeps them from
		// its last use.
		this.scale = LAUNCH_START_SCALE;
		this.spawning = false;
		this.launchTime = 0.0f;
		this.shifting = false;
		this.pendingShifts = 0;
		this.shiftTime = 0.0f;
		this.launching = false;
		this.spawnTime = 0.0f;
		this.ready = true;
		this.finished = false;
	}
}
