package com.dorsavo.raven.projectile.throttle;

/**
 * Generic bucket that "hands out" some amount of bullets or objects of some resource
 * limiting factor.
 */
public final class ThrottleBucket {

	public float remaining;

	// other parameters
	public int kind;
	public float min = 0;
	public float max = 100;

	public float load = 0;
	public Curve curve;

	public ThrottleBucket(Curve curve) {
		this.curve = curve;
	}

	/**
	 * No floor is applied, so remaining can go negative. ThrottleLimiter.allows compares before
	 * subtracting.
	 */
	public final void consume(float amount) {
		remaining -= amount;
	}

}
