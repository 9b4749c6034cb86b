package com.dorsavo.input;

/**
 * Per-slot input state kept for an {@link InputController}: pressed flag,
 * tick count, accumulated hold time and whether the hold was consumed.
 */
public final class SlotStates {

	/**
	 * Slot indexes must lie in 0 to capacity-1. The arrays are sized from this value when the
	 * object is built, so changing it afterwards does not resize them.
	 */
	int capacity = 512;

	/**
	 * Each accessor locks this instance, so a single read or write is atomic, but a read followed
	 * by a write is not.
	 */
	private boolean[] active = new boolean[capacity];
	private int[] counts = new int[capacity];
	private float[] amounts = new float[capacity];
	private boolean[] done = new boolean[capacity];

	// //////////////////////////////////////////////////////////////////////////

	// / ACCESS CLUSTER ///
	final synchronized void setActive(int i, boolean a) {
		active[i] = a;
	}

	final synchronized void setDone(int i, boolean d) {
		done[i] = d;
	}

	final synchronized void increment(int i) {
		counts[i]++;
	}

	final synchronized void resetCount(int i) {
		counts[i] = 0;
	}

	final synchronized void addAmount(int i, float increment) {
		amounts[i] += increment;
	}

	final synchronized void resetAmount(int i) {
		amounts[i] = 0;
	}

	// /ACCESS CLUSTER ///

	// //////////////////////////////////////////////////////////////////////////

	// / QUERY CLUSTER ///
	public final synchronized boolean isActive(int i) {
		return active[i];
	}

	public final synchronized int getCount(int i) {
		return counts[i];
	}

	public final synchronized float getAmount(int i) {
		return amounts[i];
	}

	public final synchronized boolean isDone(int i) {
		return done[i];
	}
	// /QUERY CLUSTER ///

}
