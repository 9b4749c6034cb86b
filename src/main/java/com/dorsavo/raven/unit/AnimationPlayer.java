package com.dorsavo.raven.unit;

public class AnimationPlayer {


	public boolean playing = false;

	private Tuning animation = null;

	private float elapsed = 0;


	public void start(Tuning motionTuning) {

		animation = motionTuning;

		elapsed = 0;
		playing = true;
	}


	/**
	 * @param loop
	 *            when true and the tuning has a hold time, the start frame is held once the hold time has passed
	 * @return the frame to show
	 */
	protected final float advance(float timestep, boolean loop) {

		// elapsed grows by frameRate per second, so the hold lasts holdTime seconds. A holdTime of
		// 0 means no hold.
		float maxTick = animation.holdTime * animation.frameRate;

		final boolean animationHasMaxTick = animation.holdTime != 0;

		elapsed += animation.frameRate * timestep;

		float frame;

		// still within the hold time: show the start frame
		if (elapsed < maxTick) {

			frame = animation.startFrame;

		} else if (loop && animationHasMaxTick) {

			// keep the progress at the end of the hold time and stay on the start frame
			elapsed = maxTick;
			frame = animation.startFrame;

		} else {

			// After the hold, frames count up from the start frame to the end frame. For example,
			// startFrame 2 and 3 units past the hold gives frame 5. Passing the end frame shows the
			// rest frame and stops playback.
			frame = elapsed - maxTick + animation.startFrame;

			if (frame >= animation.endFrame + 1) {
				frame = animation.restFrame;
				playing = false;
			}
		}

		return frame;
	}

}
