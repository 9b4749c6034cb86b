/*
 * Chooses the current frame: while a clip plays it takes advance's truncated result; otherwise it
 * loops frames startFrame to startFrame+frameCount-1, one per frameDuration, keeping leftover
 * time.
 */
package com.dorsavo.raven.unit;

final public class FrameAnimator extends AnimationPlayer {
	private float accumulator = 0f;
	private int startFrame = 0;
	private int frameCount = 6;
	public int frame = startFrame;
	public float frameDuration = 0.25f;
	
	final public void update(float delta) {
		if (playing) {
			frame=(int) advance(delta, false);
		} else {
			accumulator+=delta;
			// The loop handles long deltas; for example, 0.6 s at 0.25 steps two frames and keeps
			// 0.1.
			while (accumulator >= frameDuration) {
				accumulator-=frameDuration;
				frame++;
				if (frame >= frameCount+startFrame) {
					frame = startFrame;
				}
			}
		}
	}
	
	final public void setFrames(int startIndex, int count) {
		startFrame = startIndex;
		frameCount = count;
		frame = startFrame;
	}
}
