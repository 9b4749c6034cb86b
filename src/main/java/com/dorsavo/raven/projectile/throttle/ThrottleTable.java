/*
 * Builds five Curve objects, one per throttle level, from two flat tables: each rate is divided by
 * 100 and each value is copied as it stands.
 */
package com.dorsavo.raven.projectile.throttle;

public final class ThrottleTable {

	// levels are stored by column: the entry for (slice, level) sits at
	// levelCount * slice + level
	private float[] rateTable = {
			1, 0, 0, 0, 0,
			1, 0, 0, 0, 0,
			0.2f, 0.1f, 0, 0, 0,
			0.3f, 0.1f, 0, 0, 0,
			0.5f, 0.0000f, 0.05f, 0.05f, 0,
			1, 0.0000f, 0.05f, 0.05f, 0,
			1.3f, 0.0000f, 0.05f, 0.05f, 0,

			1, 0.1f, 0.02f, 0.05f, 0,
			1, 0.1f, 0.02f, 0.05f, 0,
			1, 0.1f, 0.02f, 0.05f, 0,
			1, 0.1f, 0.02f, 0.05f, 0,

			1, 0.3f, 0.00f, 0.05f, 0,
			1, 0.3f, 0.00f, 0.05f, 0,
			1, 0.3f, 0.02f, 0.05f, 0,
			1, 0.3f, 0.02f, 0.05f, 0,
			1, 0.3f, 0.02f, 0.05f, 0,	
	};

	private float[] valueTable = {
			5, 0, 0, 50, 10,
			0, 0, 0, 50, 10,
			0, 10, 0, 50, 10,
			0, 10, 0, 50, 10,
			0, 0, 20, 50, 10,
			0, 0, 20, 50, 10,
			0, 0, 0, 50, 10,
			0, 0, 0, 50, 10,
			0, 0, 0, 50, 10,
			0, 0, 0, 50, 20,
			0, 0, 0, 50, 20,
			0, 0, 0, 50, 20,
			0, 0, 0, 50, 20,
			0, 0, 0, 50, 30,
			0, 0, 0, 50, 30,
			10, 0, 0, 50, 30,
			20, 0, 0, 50, 30,
			30, 0, 0, 50, 30,
			10, 10, 0, 50, 30,
			10, 20, 0, 50, 30,
			10, 30, 0, 50, 30,
			10, 30, 0, 50, 30,
			10, 30, 0, 50, 30
	};

	private int levelCount = 5;

	/**
	 * Package-visible so that ThrottleLimiter can hand levels[0] to levels[4] to its buckets.
	 */
	Curve[] levels = new Curve[levelCount];

	public ThrottleTable() {
		// The slice count comes from rateTable alone: its 80 entries over 5 levels give 16 slices
		// per curve.
		final int slices = rateTable.length / levelCount;
		for ( int j = 0; j < levelCount; j++ ) {
			levels[j] = new Curve(slices);
			for ( int i = 0; i < slices; i++ ) {
				// Example: level 2 at slice 4 reads index 5*4+2 = 22, where a rate of 0.05 is
				// stored as 0.0005.
				levels[j].rates[i] = rateTable[levelCount*i + j] / 100;
				levels[j].values[i] = valueTable[levelCount*i + j];
			}
		}

	}

}
