package com.dorsavo.raven.n.loading;

import com.dorsavo.raven.hud3.Bouncer;

/**
 * Rotation and spring bounce of the progress bar once the shatter has fired.
 */
public final class SpinnerState {
	float elapsed;

	float angle = 90;
	boolean started = false;

	float age;
	float offsetX;

	Bouncer spring = new Bouncer();
	float offsetY;

	/**
	 * The spring starts disabled; LoadingOverlay relaunches it with (600, 0) and restitution 0.55
	 * once the quarter turn ends.
	 */
	public SpinnerState() {
		spring.enabled = false;
		spring.gravity = 4500;
		spring.maxBounces = 3;
		spring.restitution = 0.45f;
		spring.launch(1, 400);
	}
}
