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

		// elapsed grows by maxSpeed per second, so the hold lasts friction seconds. A friction of
		// 0 means no hold.
		float maxTick = animation.friction * animation.maxSpeed;

		final boolean animationHasMaxTick = animation.friction != 0;

		elapsed += animation.maxSpeed * timestep;

		float frame;

		// still within the hold time: show the start frame
		if (elapsed < maxTick) {

			frame = animation.speed;

		} else if (loop && animationHasMaxTick) {

			// keep the progress at the end of the hold time and stay on the start frame
			elapsed = maxTick;
			frame = animation.speed;

		} else {

			// After the hold, frames count up from the start frame (speed) to the end frame
			// (width). For example, speed 2 and 3 units past the hold gives frame 5. Passing the
			// end frame shows the rest frame (frames) and stops playback.
			frame = elapsed - maxTick + animation.speed;

			if (frame >= animation.width + 1) {
				frame = animation.frames;
				playing = false;
			}
		}

		return frame;
	}

}
