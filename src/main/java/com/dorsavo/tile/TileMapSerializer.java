/*
 * Saves and loads a RunLengthTileMap as binary: an int width and an int height, then for each row
 * an int run count followed by pairs of short values and short lengths. writeMap and readMap store
 * the map and then call write or read. Any failure, including an IOException, is rethrown
 * unchanged through sneakyThrow, so callers get checked exceptions without a throws clause.
 */
package com.dorsavo.tile;

import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TileMapSerializer  implements StreamSerializer {

	/**
	 * write and read use the map set by the last writeMap or readMap call; with none set, the
	 * NullPointerException is rethrown.
	 */
	private RunLengthTileMap map;
	/**
	 * Tile size is not part of the stream, so every loaded map gets 32 by 32 tiles.
	 */
	private int tileWidth = 32, tileHeight = 32;

	public final void writeMap(DataOutputStream stream, RunLengthTileMap map) {
		this.map = map;
		write(stream);
	}

	public final void readMap(DataInputStream stream, RunLengthTileMap map) {
		this.map = map;
		read(stream);
	}
	
	@Override
	public final void write(DataOutputStream stream) {

		try {
			int mapWidth = map.width;
			int mapHeight = map.height;

			stream.writeInt(mapWidth);
			stream.writeInt(mapHeight);

			for (int y = 0; y < mapHeight; y++) {
				RunLengthRow slr = map.rows[y];

				// Despite the name, this holds the number of runs in the row.
				int rows = slr.values.length;
				stream.writeInt(rows);

				for (int i = 0; i < rows; i++) {
					stream.writeShort(slr.values[i]);
					stream.writeShort(slr.lengths[i]);
				}
			}

		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	@Override
	public final void read(DataInputStream stream) {
		try {
			int mapWidth = stream.readInt();
			int mapHeight = stream.readInt();
			if (mapWidth < 0 || mapHeight < 0)
				throw new IOException("Invalid map size " + mapWidth + "x" + mapHeight);

			// All rows are parsed before the map is touched, so a stream that fails partway leaves
			// the map's old contents in place.
			List<RunLengthRow> loaded = new ArrayList<RunLengthRow>();
			for (int y = 0; y < mapHeight; y++) {
				int runCount = stream.readInt();
				if (runCount < 0)
					throw new IOException("Invalid run count " + runCount + " in row " + y);
				loaded.add(readRow(stream, runCount));
			}

			// initialize fills the map with empty rows, and the loop below replaces them with the
			// loaded ones.
			map.initialize(mapWidth, mapHeight, tileWidth, tileHeight);

			RunLengthRow[] rows = map.rows;
			for (int y = 0; y < mapHeight; y++)
				rows[y] = loaded.get(y);

		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private static RunLengthRow readRow(DataInputStream stream, int runCount) throws IOException {
		// Capacity starts at no more than 256 and doubles only as pairs are actually read, so a
		// huge run count in a short stream does not allocate up front; for example, a count of
		// 1000 grows the arrays 256, 512, 1000.
		short[] values = new short[Math.min(runCount, 256)];
		short[] lengths = new short[values.length];
		long total = 0;

		for (int i = 0; i < runCount; i++) {
			if (i == values.length) {
				int grown = (int) Math.min((long) values.length * 2, runCount);
				values = Arrays.copyOf(values, grown);
				lengths = Arrays.copyOf(lengths, grown);
			}
			values[i] = stream.readShort();
			lengths[i] = stream.readShort();
			// The sum is kept in a long, so it cannot overflow however many lengths it adds up.
			total += lengths[i];
		}
		if (total >= Integer.MAX_VALUE)
			throw new IOException("Invalid row length " + total);

		RunLengthRow runRow = new RunLengthRow(runCount);
		System.arraycopy(values, 0, runRow.values, 0, runCount);
		System.arraycopy(lengths, 0, runRow.lengths, 0, runCount);
		// The seek index must be built here because getTile depends on it.
		runRow.buildIndex();
		return runRow;
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable>RuntimeException sneakyThrow(Throwable exception) throws T {
		throw (T)exception;
	}

}
