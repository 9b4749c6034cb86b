package com.dorsavo.raven.projectile.throttle;

/**
 * Rates and values of one throttle level, one entry per time slice.
 */
public final class Curve {

	public float[] rates;
	public float[] values;

	/**
	 * Creates a new curve with the given number of time slices.
	 */
	public Curve(int slices) {
		rates = new float[slices];
		values = new float[slices];
		
	}

	/**
	 * Indexes below 0 give the first entry, and indexes at or past the end give the last. With 16
	 * entries, index 20 yields entry 15. An empty array throws.
	 */
	public static float sampleClamped(int absoluteIndex, float[] frequencies) {
		if ( absoluteIndex < 0 ) {
			return frequencies[0];
		} else if ( absoluteIndex >= frequencies.length ) {
			return frequencies[frequencies.length-1];
		} else {
			return frequencies[absoluteIndex];
		}
	}

}
