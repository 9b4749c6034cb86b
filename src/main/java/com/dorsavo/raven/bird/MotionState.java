/*
 * Holds one sprite's movement data: the owning sprite, its body settings, a speed and a grounded
 * flag. The two static scratch vectors are shared by every instance.
 */
package com.dorsavo.raven.bird;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Body;
import com.dorsavo.raven.unit.Sprite;

public final class MotionState {

	public static final Vector2 scratchA = new Vector2();

	public static final Vector2 scratchB = new Vector2();

	public Sprite             owner;

	public Body               config;

	public float              speed;

	public boolean grounded = false;

	public MotionState(Sprite owner, Body config) {
		this.owner = owner;
		this.config = config;
	}
}
