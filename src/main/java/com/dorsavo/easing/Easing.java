/*
 * Maps a progress value t, normally 0 to 1, onto sine-shaped easing curves.
 */
package com.dorsavo.easing;

import com.badlogic.gdx.math.MathUtils;

public final class Easing
{
	private static float HALF_PI = MathUtils.PI * 0.5f;
	private static float QUARTER_PI = MathUtils.PI * 0.25f;
	
	public static float easeInSine(float t) {
		return MathUtils.sin(HALF_PI * t);
	}
	
	public static float easeOutSine(float t) {
		// Equals 1 - cos(πt/2): at t = 0.5 it gives about 0.29, against about 0.71 from
		// easeInSine.
		return 1.0f - MathUtils.sin(HALF_PI * (1.0f - t));
	}

	public static float easeInOutSine(float t) {
		return 0.5f * (1.0f - MathUtils.cos(MathUtils.PI * t));
	}

	public static float easeOutInSine(float t) {
		// Rises from 0 to 1 at t = 0.5, then falls back to 0 at t = 1.
		return t < 0.5f ? MathUtils.sin(MathUtils.PI * t) : 0.5f * (1.0f + MathUtils.cos(MathUtils.PI * 2.0f * (t - 0.5f)));
	}

	/**
	 * Rises along a sine from 0 to 1 until the pivot, then falls back along a cosine to 0 at t = 1.
	 */
	public static float easeSineWithPivot(float t, float pivot) {
		return t < pivot
				? MathUtils.sin(t / pivot * HALF_PI)
				: 0.5f * ((1.0f + MathUtils.cos((t - pivot) / (1.0f - pivot) * MathUtils.PI)));
	}
	
	/**
	 * Gives 0 at t = 0 and t = 1, peaking at 1 when t = 0.5.
	 */
	public static float pulseSine(float t) { return 0.5f * (1.0f - MathUtils.cos(MathUtils.PI * 2.0f * t)); }
}
