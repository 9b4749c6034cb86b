/*
 * Produces a smooth two-dimensional offset in shiftX and shiftY on each advance call, using six
 * phase angles that each turn at their own rate. The first call gives every phase a random start
 * angle. Phases 0 to 2 drive a large slow swing of amplitude scale, and phases 3 to 5 add a faster
 * swing at a quarter of that amplitude.
 */
package com.dorsavo.motion;

import com.badlogic.gdx.math.MathUtils;

/**
 * Quasi-random wobble built from summed sine and cosine waves whose speeds are
 * re-randomized every 60 ticks.
 */
public final class WobbleMotion {

	public float shiftX;
	public float shiftY;

	public float strength = 1f;
	public float scale = 1f;

	private float[] phases = new float[6];
	private float[] speeds = new float[6];

	private boolean started = false;
	private int countdown = 0;

	public final void advance(float delta) {

		// The countdown starts at 0, so the first call draws speeds at once; after each reset to
		// 60, another 60 calls pass before the next draw.
		countdown--;
		if (countdown < 0) {
			countdown = 60;

			for (int i = 0; i < 6; i++) {
				speeds[i] = MathUtils.random();
			}
		}

		if (!started) {
			started = true;
			for (int i = 0; i < 6; i++)
				phases[i] = MathUtils.random() * MathUtils.PI2;
		}

		// Each rate is a base value plus a random fraction of a spread; with speeds[0] = 0.5,
		// strength 1 and delta 1, phase 0 grows by 0.06 + 0.006 = 0.066.
		phases[0] += (0.06f + speeds[0] * 0.012f) * strength * delta;
		phases[1] += (0.06f + speeds[1] * 0.012f) * strength * delta;
		phases[2] += (0.012f + speeds[2] * 0.012f) * strength * delta;

		// These base rates are several times larger, which makes the secondary wobble the faster
		// one.
		phases[3] += (0.36f + speeds[3] * 0.06f) * strength * delta;
		phases[4] += (0.36f + speeds[4] * 0.012f) * strength * delta;
		phases[5] += (0.36f + speeds[5] * 0.06f) * strength * delta;

		// The loop subtracts full turns while a phase is above 2π, which keeps growing phases from
		// losing float precision.
		for (int i = 0; i < 6; i++) {
			while (phases[i] > MathUtils.PI2)
				phases[i] -= MathUtils.PI2;
		}

		// A product of two cosines stays within -1..1, so shiftX lies within ±1.25 × scale; shiftY
		// has the same bound.
		shiftX = MathUtils.cos(phases[0]) * MathUtils.cos(phases[1]) * scale + MathUtils.cos(phases[3]) * MathUtils.cos(phases[4]) * 0.25f * scale;
		shiftY = MathUtils.sin(phases[0]) * MathUtils.cos(phases[2]) * scale + MathUtils.sin(phases[3]) * MathUtils.cos(phases[5]) * 0.25f * scale;

	}
}
