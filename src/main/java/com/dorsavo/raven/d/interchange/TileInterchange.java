/*
 * Keeps symmetric pairings between tile ids in a map from a tile id's decimal string to the list
 * of ids paired with it. addPairing and removePairing change both directions at once. load reads
 * the map from an internal JSON file and falls back to an empty instance on any exception; save
 * writes the map to a local file.
 */
package com.dorsavo.raven.d.interchange;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

public class TileInterchange {
	public Map<String, Array<Integer>> interchange;

	public TileInterchange () {
		interchange = new HashMap();
	}

	/**
	 * Tile 12 is looked up under the key "12".
	 */
	private boolean containsKey(int tile) {
		return interchange.containsKey(Integer.toString(tile));
	}
	private Array<Integer> getList(int tile) {
		return interchange.get(Integer.toString(tile));
	}	
	public boolean isPaired(int source, int target) {
		return containsKey(source) && getList(source).contains(Integer.valueOf(target), false);
	}
	/**
	 * A tile whose pairings were all removed keeps an empty list and so reports false.
	 */
	public boolean isPaired(int source) {
		return containsKey(source) && getList(source).size > 0;
	}
	public void removePairing (int a, int b) {
		removeMapping(a, b);
		removeMapping(b, a);
	}
	private void removeMapping(int source, int target) {
		if (containsKey(source)) getList(source).removeValue(Integer.valueOf(target), false);
	}
	/**
	 * Returns the stored list itself, or null for a tile that has no list yet.
	 */
	public Array<Integer> getAssociatedTiles (int tile) {
		return containsKey(tile) ? getList(tile) : null;
	}
	public void addPairing (int a, int b) {
		addMapping(a, b);
		addMapping(b, a);
	}
	private void addMapping (int source, int target) {
		addListIfNecessary(source);
		Array<Integer> list = getList(source);
		// Duplicates are skipped, so adding the same pair twice leaves one entry in each
		// direction.
		if (!list.contains(Integer.valueOf(target), false)) list.add(Integer.valueOf(target));
	}	
	private void addListIfNecessary (int tile) {
		if (!containsKey(tile)) {
			Array<Integer> list = new Array();
			interchange.put(Integer.toString(tile), list);
		}
	}

	@Override
	public String toString () {
		StringBuilder result = new StringBuilder();
		for (Object mapId : interchange.keySet()) {
			result.append("key: " + mapId);
			result.append(" {");
			Array<Integer> list = interchange.get(mapId);
			for (Integer id : list) result.append(id + ",");
			result.append(" }");
			result.append(",");
		}
		return result.toString();
	}

	public static TileInterchange load (String path) {
		TileInterchange tileInterchange;
		try {
			// if nothing goes wrong, load from json
			FileHandle file = Gdx.files.internal(path);
			Json json = new Json();
			tileInterchange = json.fromJson(TileInterchange.class, file.readString());
			// Parsed list elements may not be Integer, so each number is rebuilt with intValue;
			// 3.0 becomes 3.
			toIntegers(tileInterchange);
		} catch(Exception error) {
			// otherwise, create empty instance
			tileInterchange = new TileInterchange();
		}
		return tileInterchange;
	}

	private static void toIntegers (TileInterchange tileInterchange) {
		for (Array list : tileInterchange.interchange.values()) {
			for (int i = 0; i < list.size; i++) list.set(i, Integer.valueOf(((Number)list.get(i)).intValue()));
		}
	}

	public static void save (String path, TileInterchange tileInterchange) {
		// convert to json
		Json json = new Json();
		// Passing false overwrites an existing file rather than appending to it.
		Gdx.files.local(path).writeString(json.toJson(tileInterchange, TileInterchange.class), false);
	}
}
