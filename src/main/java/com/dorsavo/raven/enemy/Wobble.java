/*
 * Holds the random kicks that Dragon integrates into its turn frames. reset schedules the next
 * kick after 1 to 8 s and adds ±2 to 8 to offset.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.math.MathUtils;

public final class Wobble {
	private static float minDuration = 1f;
	private static float maxDuration = 8f;
	private static float minAmplitude = 2f;
	private static float maxAmplitude = 8f;
	private static int bias = 12;
	private static int range = 15;
	/**
	 * limit is 15 / 2 = 7 and maxLimit is 19, mapping directions -7 to 7 onto frames 12 to 26.
	 */
	static int limit = range / 2;
	static int maxLimit = bias + limit;
	float velocity, timer;
	int direction = 0;
	float offset = 0f;
	
	public final void reset() {
		timer = MathUtils.random(minDuration, maxDuration);
		float a = MathUtils.random(minAmplitude, maxAmplitude);
		float sign = MathUtils.randomBoolean() ? -1f : 1f;
		offset += sign * a;
	}
}
