/*
 * Picks a float frame for an Actor on each update from its Sensor state. When the owner is not
 * airborne, it copies the hover controller's frame. Otherwise a clip begun through start plays
 * until a boost, leaving the ground or recoiling when the clip began otherwise, or the 0.25 s jump
 * limit ends it. With no clip it cycles run frames on the ground, maps boost time onto the
 * walkStart frames, steps a landing back down them, holds pose while recoiling, or shows the idle
 * frame.
 */
package com.dorsavo.raven.unit;

import com.dorsavo.raven.bird.HoverController;

final public class WalkAnimator extends AnimationPlayer {
	public float frame = 0;
	private float stride = 0.06f;
	public boolean turning = false;
	public float speed = 20;
	private boolean landing = false;
	private float landingTime = 0;
	private boolean lookUp = false;
	public float tilt = 0;
	public int pose = 41;
	private boolean startedAirborne = false;
	private boolean startedJumping = false;
	private float jumpTime = 0;
	public int walkStart = 14;
	public int walkFrames = 3;
	public int idleFrame = 13;
	public int forcedFrame = -1;
	public float range = 800;
	private Actor owner;
	public Sensor target;
	private HoverController controller;

	public WalkAnimator(Actor _actor_, Sensor _target, HoverController _controller, float _speed_, boolean _look_up_) {
		owner = _actor_;
		target = _target;
		controller = _controller;
		speed = _speed_;
		lookUp = _look_up_;
	}

	final public void update(float delta) {
		if (owner.isAirborne()) {
			if (playing && !startedAirborne && !target.isGrounded()) {
				playing = false;
			}
			if (playing && !startedJumping && target.isRecoiling()) {
				playing = false;
			}
			if (target.isBoosting() && playing) {
				playing = false;
			}
			if (startedJumping) {
				jumpTime += delta;
				if (jumpTime >= 0.25f) {
					startedJumping = false;
					playing = false;
					tilt = 0;
				}
			}
			if (playing) {
				if (startedJumping) {
					applyPull(delta);
				} else {
					tilt = 0;
				}
				// advance's second argument is true whenever the target is off the ground.
				frame = advance(delta, target.isGrounded() ? false : true);
				if (target.isGrounded()) {
					startedAirborne = false;
				}
			} else if (target.isGrounded()) {
				tilt = 0;
				if (!target.isBoosting()) {
					landing = false;
					if (turning) {
						frame = 0;
						turning = false;
					}
					// Frames 8 and 9 restart at 2, then frame wraps into [0, 8). For example, 7.5
					// plus 20*0.05 gives 0.5.
					if (frame == 8 || frame == 9) {
						frame = 2;
					}
					frame += speed * delta;
					while (frame >= 8) {
						frame -= 8;
					}
				} else {
					if (!turning) {
						turning = true;
						frame = walkStart;
					}
					float boostTime = target.getBoostTimer();
					float boostLeft = target.getMaxBoost() - boostTime;
					// With stride 0.06 and 3 walk frames, the frame ramps up over the first 0.12 s
					// (boostTime 0.06 gives 15), holds at 16, then ramps down over the last 0.12 s
					// (boostLeft 0.03 gives 14.5).
					if (boostTime < (walkFrames - 1) * stride) {
						frame = walkStart + boostTime / stride;
					} else if (boostLeft < (walkFrames - 1) * stride) {
						frame = walkStart + boostLeft / stride;
					} else {
						frame = walkStart + walkFrames - 1;
					}
				}
			} else {
				// A landing starts only when a boost turn ends while the target is not airborne.
				if (turning) {
					if (!target.isAirborne()) {
						landing = true;
						landingTime = 0;
					}
					turning = false;
				}

				if (landing) {
					landingTime += delta;
					float x = stride * 2;
					int f = walkFrames + walkStart - 1;
					// The landing holds frame 16 for 0.12 s, then drops one frame per 0.06 s; at
					// landingTime 0.21 the frame is 14.5, and the landing ends once it falls below
					// walkStart.
					if (landingTime < x) {
						frame = f;
					} else {
						float t = landingTime - x;
						frame = f - t / stride;
					}
					if (frame < walkStart) {
						landing = false;
					}
				} else if (target.isRecoiling()) {
					frame = pose;
					applyPull(delta);
				} else {
					tilt = 0;
					if (lookUp && owner.velocity.y < 0) {
						frame = idleFrame + 1;
					} else {
						frame = idleFrame;
					}
				}
			}
		} else {
			// Owners under the hover controller use its frame.
			frame = controller.frame;
		}
	}

	@Override
	final public void start(Tuning tuning) {
		super.start(tuning);
		// These flags record the state the clip began in; update stops the clip only when that
		// state changes.
		startedAirborne = !target.isGrounded();
		startedJumping = target.isRecoiling();
		jumpTime = 0;
		tilt = 0;
	}

	final private void applyPull(float delta) {
		// With range 800, a 1/60 s tick lowers tilt by about 13.3.
		float i = -delta * range;
		tilt += i;
	}

	/**
	 * A forcedFrame of -1 means no override.
	 */
	final public float currentFrame() {
		return forcedFrame != -1 ? forcedFrame : frame;
	}
}
