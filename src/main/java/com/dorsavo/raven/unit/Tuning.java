package com.dorsavo.raven.unit;

/**
 * An animation clip: start frame, end frame, rest frame shown after the end, hold time in seconds
 * and frames per second. The fields stay public and mutable after construction.
 */
final public class Tuning {
	public int startFrame;
	public int endFrame;
	public int restFrame;
	public float holdTime;
	public float frameRate;

	public Tuning(int startFrame, int endFrame, int restFrame, float holdTime, float frameRate) {
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.restFrame = restFrame;
		this.holdTime = holdTime;
		this.frameRate = frameRate;
	}

	/**
	 * Defaults to rest frame 4, hold time 0.31 s and 20 frames per second.
	 */
	public Tuning(int startFrame, int endFrame) {
		this(startFrame, endFrame, 4, 0.31f, 20);
	}
}
