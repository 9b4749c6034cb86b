package com.dorsavo.raven.unit;

/**
 * Mutable 2D point. Subclasses may write x and y directly.
 */
public class Position {
	protected float x, y;

	public Position(float x_, float y_) {
		this.x = x_;
		this.y = y_;
	}

	final public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	final public float getX() {
		return this.x;
	}

	final public float getY() {
		return this.y;
	}

	/**
	 * Half of x: a projectile's hit box keeps its width in x and its height in y.
	 */
	final public float getHalfWidth() {
		return this.x * 0.5f;
	}

	final public float getHalfHeight() {
		return this.y * 0.5f;
	}
}
