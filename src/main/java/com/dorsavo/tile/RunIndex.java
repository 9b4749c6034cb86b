package com.dorsavo.tile;

public final class RunIndex {

	private int blockSize;
	protected int[] blockRuns, blockOffsets;

	int runValue, runOffset;

	public RunIndex(int length, int blockSize) {
		this.blockSize = blockSize;
		// if there is to be 1 block for every blockSize consecutive
		// positions in the row, this is how many blocks exist (rounding up)
		int blocks = (int) Math.ceil((float) length / blockSize);

		// set up the arrays that store the block info
		blockRuns = new int[blocks];
		blockOffsets = new int[blocks];

		// initialize each block position to -1 to indicate that no
		// information was gathered for it
		for (int i = 0; i < blocks; i++)
			blockRuns[i] = -1;
	}

	public final void seek(int position) {
		if (position < 0)
			runValue = -1;
		else {
			// E.g. with blockSize 100, position 250 reads block 2, which holds the run covering
			// position 200 and that run's start.
			int block = position / blockSize;
			if (block >= blockRuns.length) {
				runValue = -1;
				return;
			}
			// A value of -1 here means the block was never filled, i.e. the position lies past the
			// last run.
			runValue = blockRuns[block];
			runOffset = blockOffsets[block];
		}
	}

	public final void buildFrom(RunLengthRow slr) {
		int runStart = 0; // base index of the current run
		int run = 0; // index of the current run
		int nextBlock = 0; // next block index to be filled
		int position = 0; // position in the tile row

		int runs = slr.values.length;

		// cycle through each run in the row...
		while (run < runs) {
			// cycle through each position in the run...
			for (int i = 0; i < slr.lengths[run]; i++) {
				// if at the beginning of a block, save the data
				if (position % blockSize == 0) {
					// A block starts at every multiple of blockSize and may fall mid-run. Its
					// offset records the run's start, not the block's.
					blockRuns[nextBlock] = run;
					blockOffsets[nextBlock] = runStart;
					nextBlock++;
					// check for out of bounds in case of miscalculation
					if (nextBlock >= blockRuns.length) {
						return;
					}
				}
				position++;
			}
			run++;
			runStart = position;
		}
	}
}
