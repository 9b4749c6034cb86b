/*
 * Holds the position, velocity, radius and active flag that BodySystem.collide reads and pushes.
 */
package com.dorsavo.widgets;

public final class Body {
	public float velocityY;
	public float velocityX;
	public boolean active;
	public float radius;
	public float y, x;
}
