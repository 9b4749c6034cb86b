/*
 * Mutable data for a moving body and its Sprite: position, size, mass, velocity, turn rate and a
 * moving flag; radius starts equal to height, 50.
 */
package com.dorsavo.raven.unit;

final public class Body {
	static public float maxSpeedDefault = 20;
	static public float maxForce = 300f;
	public float x, y;
	public float width = 80;
	public float height = 50;
	public float radius = (height);
	public float mass = 20;
	public com.badlogic.gdx.math.Vector2 velocity = new com.badlogic.gdx.math.Vector2();
	public Sprite shape;
	public float turnRate = 0;
	public boolean moving = false;

	public Body(Sprite _shape) {
		this.shape = _shape;
	}
}
