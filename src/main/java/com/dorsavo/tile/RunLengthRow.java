package com.dorsavo.tile;

public final class RunLengthRow {

	public short[] values;
	short[] lengths;

	RunIndex index;
	int blockSize = 100;

	/*
	 * state coordinate of the encoded row -- should represent the index of the
	 * current tile producing "run-information" TOKENS. This does not per se
	 * represent the base index of a run, but it will always fall within the
	 * underlying runs' value range.
	 */
	int position = Integer.MIN_VALUE;

	/* loaded run and its base index */
	int runIndex, runStart;

	/* last tile value returned for position */
	short current;

	/* Fill run leaves empty */
	RunLengthRow(int subsets) {
		values = new short[subsets];
		lengths = new short[subsets];
	}

	public static RunLengthRow fromTiles(short[] tiles) {
		// Each change of value starts a new run, e.g. {5,5,7,5} gives 3 runs. An empty array
		// throws here.
		int subsets = 1;
		short lastvalue = tiles[0];
		for (int i = 1; i < tiles.length; i++) {
			if (lastvalue != tiles[i]) {
				lastvalue = tiles[i];
				subsets++;
			}
		}

		RunLengthRow slr = new RunLengthRow(subsets);
		slr.fill(tiles);
		return slr;
	}

	public static RunLengthRow empty() {
		RunLengthRow slr = new RunLengthRow(1);
		// An empty row is one run of -1 with length 1.
		slr.fill(new short[] { -1 });
		return slr;

	}

	public static RunLengthRow single(short value, short length) {
		RunLengthRow slr = new RunLengthRow(1);
		slr.values[0] = value;
		slr.lengths[0] = length;
		slr.buildIndex();
		return slr;
	}

	private void fill(short[] tiles) {
		short lastTile = tiles[0];
		int currentRun = 0;
		int lengthAccumulator = 0;

		// The loop runs one step past the end so the final run is flushed when i equals
		// tiles.length.
		for (int i = 0; i <= tiles.length; i++) {
			if (i == tiles.length || lastTile != tiles[i]) {
				values[currentRun] = lastTile;
				// Lengths are shorts, so a run longer than 32767 wraps.
				lengths[currentRun] = (short) lengthAccumulator;
				currentRun++;
				lengthAccumulator = 1;
				if (i != tiles.length)
					lastTile = tiles[i];
			} else
				lengthAccumulator++;
		}

		buildIndex();
	}

	final boolean isLastRun() {
		return runIndex == values.length - 1;
	}

	final boolean isWithinRun() {
		// True while position is before the end of the loaded run.
		return position < runStart + lengths[runIndex];
	}

	public final int totalLength() {
		int r = 0, s = values.length;
		for (int i = 0; i < s; i++) {
			r += (int) lengths[i];
		}
		return r;
	}

	/**
	 * Not called from the constructor. Call after filling the runs, before
	 * any lookups.
	 */
	protected final void buildIndex() {
		int length = totalLength();
		// One extra position, e.g. length 200 with blockSize 100 gives 3 blocks. The third stays
		// -1, so seeks past the row end yield -1.
		index = new RunIndex(length + 1, blockSize);
		index.buildFrom(this);
	}
}
