/*
 * Holds path-following state for one sprite: its TileWalker path, the current waypoint and
 * direction, a speed, a timer and flags for arrival, blocking and being stuck. reset clears the
 * flags and timers but leaves path, waypoint, direction and speed as they are.
 */
package com.dorsavo.raven.unit;

import com.dorsavo.raven.physics.TileWalker;

final public class Mover {
	final static public com.badlogic.gdx.math.Vector2 origin = new com.badlogic.gdx.math.Vector2();

	public float pathTime;
	public boolean arrived;
	public Sprite owner;
	public com.badlogic.gdx.math.Vector2 waypoint = new com.badlogic.gdx.math.Vector2();
	public com.badlogic.gdx.math.Vector2 direction = new com.badlogic.gdx.math.Vector2();
	public TileWalker path;
	public boolean blocked = false;
	public boolean stuck = false;
	public float timer = 0;
	public float speed = 0;

	public Mover(Sprite _owner, TileWalker _path) {
		owner = _owner;
		path = _path;
	}

	public final void reset() {
		arrived = false;
		blocked = false;
		pathTime = 0;
		stuck = false;
		timer = 0;
	}

	/**
	 * Raises waypoint_.x to 0.3 when it is below that. Larger values are left alone.
	 */
	static public void clampMinScale(com.badlogic.gdx.math.Vector2 waypoint_) {
		if (waypoint_.x < 0.3) {
			waypoint_.x = 0.3f;
		}
	}

	/**
	 * Only arrival or being stuck count as busy; blocked does not.
	 */
	final public boolean isBusy() {
		return arrived || stuck;
	}
}
