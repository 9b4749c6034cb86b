/*
 * Keeps the list of platform tile pieces read from JSON and lets callers step through it
 * cyclically. load parses the file, then computes each entry's sheet index and row width from the
 * atlas; on any failure it logs the error and returns an empty set. save writes the list back as
 * pretty-printed JSON and replaces the local file.
 */
package com.dorsavo.raven.grid;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.atlas.AtlasPacker;

import java.util.Iterator;

public class PlatformSet {

	public static final int NUMBER_OF_PLATFORM_SCALES = 2;
	/**
	 * These are the values of TileInfo.type: 0 gives 4x4 blocks and 1 gives 2x2 blocks in
	 * Autotiler.setTileInfo.
	 */
	public static final int PLATFORM_SCALE_2X2 = 1;
	public static final int PLATFORM_SCALE_4X4 = 0;

	private Array<TileInfo> platformIndexes = new Array<>();

	public TileInfo getFirst() {
		return this.platformIndexes.size == 0 ? null : (TileInfo) this.platformIndexes.first();
	}

	/**
	 * Moves dir steps from currentValue and wraps at both ends; with three entries, the last one
	 * and dir 1 gives the first. A value that is not in the list counts as index size, so dir 1
	 * then lands on index 1.
	 */
	public TileInfo getNextPlatformIndex(int dir, TileInfo currentValue) {
		TileInfo result;

		if (this.platformIndexes.size == 0) {
			result = null;
		} else {
			int index = this.findIndexOf(currentValue) + dir;

			while (index < 0) {
				index += this.platformIndexes.size;
			}

			while (index >= this.platformIndexes.size) {
				index -= this.platformIndexes.size;
			}

			result = (TileInfo) this.platformIndexes.get(index);
		}

		return result;
	}

	/**
	 * Compares by reference and returns the list size when nothing matches.
	 */
	private int findIndexOf(TileInfo currentValue) {
		Iterator iter = this.platformIndexes.iterator();

		int result;
		for (result = 0; iter.hasNext(); result++) {
			TileInfo val = (TileInfo) iter.next();
			if (val == currentValue) {
				break;
			}
		}

		return result;
	}

	public void toggleValue() {
	}

	public static PlatformSet load(String filename, AtlasPacker atlas) {
		PlatformSet set;
		try {
			FileHandle file = Gdx.files.internal(filename);
			set = new Json().fromJson(PlatformSet.class, file.readString());
			set.calculateOffsets(atlas);
		} catch (Exception e) {
			// A failed load is logged and replaced by an empty set, so callers never get null.
			Gdx.app.error("", "Error loading:" + filename, e);
			set = new PlatformSet();
		}
		return set;
	}

	public static void save(String filename, PlatformSet set) {
		Json json = new Json();
		Gdx.files.local(filename).writeString(json.prettyPrint(set), false);
	}

	private void calculateOffsets(AtlasPacker atlas) {
		for (TileInfo tile : this.platformIndexes) {
			int sheet = tile.sheet;
			int offsetX = tile.xOffset;
			int offsetY = tile.yOffset;
			int base = atlas.getAreaBefore(sheet);
			// Example: getAreaBefore returning 64, across 8, xOffset 2 and yOffset 3 give 64 + 3*8
			// + 2 = 90.
			tile.tileIndex = base + offsetY * atlas.settings.files.get(sheet).across + offsetX;
			tile.sheetStride = atlas.settings.files.get(tile.sheet).across;
		}
	}
}
