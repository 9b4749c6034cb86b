package com.dorsavo.raven.unit;

/**
 * Describes a hit and the launch it gives: target is the launch velocity, glancing asks for a
 * gentle launch (a projectile hit), tracksTarget adds target's y to the launch, capSpeed limits it
 * to the controller's maximum speed.
 */
final public class Input {
	public boolean capSpeed;
	public boolean down;
	public boolean tracksTarget;
	public boolean dash;
	public boolean glancing;
	public com.badlogic.gdx.math.Vector2 target = new com.badlogic.gdx.math.Vector2();

	public Input() {
		reset();
	}

	/**
	 * Sets capSpeed, down and dash to true and tracksTarget and glancing to false. Returns this so
	 * calls can chain.
	 */
	final public Input reset() {
		this.capSpeed = true;
		this.down = true;
		this.tracksTarget = false;
		this.target.set(0, 0);
		this.dash = true;
		this.glancing = false;
		return this;
	}

	final public void copyFrom(Input input) {
		this.target.set(input.target);
		this.capSpeed = input.capSpeed;
		this.down = input.down;
		this.tracksTarget = input.tracksTarget;
		this.dash = input.dash;
		this.glancing = input.glancing;
	}
}
