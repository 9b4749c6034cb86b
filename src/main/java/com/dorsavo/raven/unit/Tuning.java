package com.dorsavo.raven.unit;

/**
 * An animation clip: start frame (speed), end frame (width), rest frame shown after the end
 * (frames), hold time in seconds (friction) and frames per second (maxSpeed). The fields stay
 * public and mutable after construction.
 */
final public class Tuning {
	public int speed;
	public int width;
	public int frames;
	public float friction;
	public float maxSpeed;

	public Tuning(int speed2, int width2, int frames2, float friction2, float maxSpeed2) {
		this.speed = speed2;
		this.width = width2;
		this.frames = frames2;
		this.friction = friction2;
		this.maxSpeed = maxSpeed2;
	}

	/**
	 * Defaults to 4 frames, friction 0.31 and max speed 20.
	 */
	public Tuning(int speed2, int width2) {
		this(speed2, width2, 4, 0.31f, 20);
	}
}
