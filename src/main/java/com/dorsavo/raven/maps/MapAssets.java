/*
 * An AssetManager with helpers for numbered map textures. mapPath gives ui/mapN.png, loadMaps
 * gathers maps 1 through mapCount into a zero-based array, and linearFilterParams builds texture
 * parameters with linear filtering.
 */
package com.dorsavo.raven.maps;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;

/** Manages loading and filter options for map assets */
public final class MapAssets extends AssetManager {
	/** Number of total maps */
	public static int mapCount = 3;

	/**
	 * Map numbers start at 1 but the array starts at 0: with mapCount 3, indexes 0 to 2 hold
	 * ui/map1.png to ui/map3.png. Each must be loaded already, since get throws otherwise.
	 */
	public final Texture[] loadMaps() {
		Texture[] maps = new Texture[mapCount];
		for (int i = 1; i <= mapCount; i++) {
			maps[i - 1] = get(mapPath(i), Texture.class);
		}
		return maps;
	}

	/**
	 * Returns a new parameter object on each call, with both min and mag filters set to Linear.
	 */
	public static TextureLoader.TextureParameter linearFilterParams() {
		TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
		params.minFilter = Texture.TextureFilter.Linear;
		params.magFilter = Texture.TextureFilter.Linear;
		return params;
	}

	public static String mapPath(int map) {
		return "ui/map" + map + ".png";
	}
}
