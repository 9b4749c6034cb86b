package com.dorsavo.raven.enemy;

import com.badlogic.gdx.math.f;

public final class Wobble {
	private static float minDuration = 1f;
	private static float maxDuration = 8f;
	private static float minAmplitude = 2f;
	private static float maxAmplitude = 8f;
	private static int bias = 12;
	private static int range = 15;
	/**
	 * Integer division gives limit = 7 and maxLimit = 19.
	 */
	static int limit = range / 2;
	static int maxLimit = bias + limit;
	float velocity, timer;
	int direction = 0;
	float offset = 0f;
	
	public final void reset() {
		timer = f.a(minDuration, maxDuration);
		float a = f.a(minAmplitude, maxAmplitude);
		float sign = f.a() ? -1f : 1f;
		// offset is added to, not replaced, so each kick builds on the current offset.
		offset += sign * a;
	}
}
