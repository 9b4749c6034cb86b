package com.dorsavo.raven.unit;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.physics.Holder;

/**
 * The player's grapple: while grappling the owner is pulled along pull towards target; when it ends
 * a short recovery follows. hook probes the tiles for how low the target may lie.
 */
public final class Grapple {

	/**
	 * Shared scratch vector; every use overwrites it.
	 */
	public static final Vector2 TEMP = new Vector2();

	public Actor owner;
	public TileProbe hook;
	/**
	 * Height of the owner's feet probe above its position.
	 */
	public float heightOffset;
	public Vector2 target = new Vector2();
	public Vector2 pull = new Vector2();
	public boolean grappling;
	public boolean recovering;
	/**
	 * Set while the owner is close to the target.
	 */
	public boolean near;
	public float elapsed;
	public float recoverTime;

	public Grapple(Actor owner, Holder collision) {
		this.owner = owner;
		this.hook = new TileProbe(0, 0, collision);
	}

	/**
	 * Ends any grapple and recovery and clears the timers.
	 */
	public final void reset() {
		grappling = false;
		recovering = false;
		near = false;
		elapsed = 0;
		recoverTime = 0;
	}

	/**
	 * Engaged while pulling and during the recovery after it.
	 */
	public final boolean isEngaged() {
		return grappling || recovering;
	}

	/**
	 * Keeps the pull from pointing backwards: a negative x is dropped. The caller normalises the
	 * direction again afterwards.
	 */
	public static void adjustDirection(Vector2 direction) {
		if (direction.x < 0) {
			direction.x = 0;
		}
	}
}
