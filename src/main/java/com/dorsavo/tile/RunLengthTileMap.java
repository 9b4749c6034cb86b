package com.dorsavo.tile;

public class RunLengthTileMap extends AbstractTileMap {

	public int width;
	public int height;

	public RunLengthRow[] rows;

	public RunLengthTileMap(int mapWidth, int mapHeight) {
		// Tiles default to 32x32 and every row starts as the empty row.
		initialize(mapWidth, mapHeight, 32, 32);
	}

	public final void initialize(int mapWidth, int mapHeight, int tileWidth, int tileHeight) {
		width = mapWidth;
		height = mapHeight;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;

		rows = new RunLengthRow[height];
		for (int i = 0; i < height; i++)
			rows[i] = RunLengthRow.empty();

	}

	@Override
	public void setTile(int column, int row, short tile) {
		// bounds check
		if (column < 0 || column >= width || row < 0 || row >= height)
			return;

		// create space for and unpack the row into the array
		RunLengthRow slr = rows[row];
		// Unpacks to at least width cells, padding with -1, so a short or empty row accepts a
		// write anywhere in 0..width-1; a longer row keeps its extra cells.
		short[] newTileSet = new short[Math.max(slr.totalLength(), width)];
		int newTileSetPosition = 0;

		int remaining = newTileSet.length;
		int runs = slr.values.length;

		// cycle through each run in the row...
		for (int run = 0; run < runs; run++) {
			// cycle through each position in the run...
			for (int run_position = 0; run_position < slr.lengths[run]; run_position++) {
				newTileSet[newTileSetPosition] = slr.values[run];
				newTileSetPosition++;
				remaining--;
			}
		}

		// since the array might extend beyond the end of the row,
		// stuff -1s where appropriate
		while (remaining > 0) {
			newTileSet[newTileSetPosition] = (short) -1;
			newTileSetPosition++;
			remaining--;
		}

		newTileSet[column] = tile;

		// Every write re-encodes the whole row and rebuilds its index, so cost grows with row
		// length and the row's lookup cache starts over.
		rows[row] = RunLengthRow.fromTiles(newTileSet);
	}

	@Override
	public short getTile(int column, int row) {
		// bounds check
		if (column < 0 || column >= width || row < 0 || row >= height)
			return -1;

		// - - - - - - -

		RunLengthRow slr = rows[row];

		// check the location of the previous query against this
		// query location, so that reading a row tile by tile does not
		// have to seek for every tile.
		if (column == slr.position) {
			return slr.current;
		} else if (column == slr.position + 1 && slr.runIndex != -1) {
			// A sequential read walks forward from the loaded run. A runIndex of -1 means the last
			// lookup fell past the row, so that case seeks again.
			slr.position = column;
		} else {
			slr.position = column;
			slr.index.seek(column);
			slr.runIndex = slr.index.runValue;
			slr.runStart = slr.index.runOffset;
			// The column is past the indexed range, so -1 is cached for it.
			if (slr.runIndex == -1) {
				slr.current = -1;
				slr.runStart = -1;

				return slr.current;
			}
		} // end of optimization measure

		boolean last = slr.isLastRun();
		boolean within = slr.isWithinRun();

		// Walk forward until a run contains the column; if even the last run ends before it, the
		// cell is -1.
		while (!last && !within) {
			slr.runStart += slr.lengths[slr.runIndex];
			slr.runIndex++;
			last = slr.isLastRun();
			within = slr.isWithinRun();
		}

		// compute the tile value
		if (last && !within)
			slr.current = -1;
		else
			slr.current = slr.values[slr.runIndex];

		return slr.current;
	}
}
