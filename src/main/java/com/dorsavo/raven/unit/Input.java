package com.dorsavo.raven.unit;

final public class Input {
	public boolean up;
	public boolean down;
	public boolean fire;
	public boolean dash;
	public boolean flap;
	public com.badlogic.gdx.math.Vector2 target = new com.badlogic.gdx.math.Vector2();

	public Input() {
		reset();
	}

	/**
	 * Sets up, down and dash to true and fire and flap to false. Returns this so calls can chain.
	 */
	final public Input reset() {
		this.up = true;
		this.down = true;
		this.fire = false;
		this.target.set(0, 0);
		this.dash = true;
		this.flap = false;
		return this;
	}

	final public void copyFrom(Input input) {
		this.target.set(input.target);
		this.up = input.up;
		this.down = input.down;
		this.fire = input.fire;
		this.dash = input.dash;
		this.flap = input.flap;
	}
}
