/*
 * Read-only tile map that sorts each base-map cell into one of three values: 0 where the base tile
 * equals emptyTileId, 61 where the tile appears in presetTiles, and -1 otherwise. Size queries
 * pass through to the base map, and setTile does nothing.
 */
package com.dorsavo.raven.d.interchange;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.tile.AbstractTileMap;
import com.dorsavo.tile.TileMap;

public final class PresetTileView extends AbstractTileMap {
	public Array<Integer> presetTiles;
	public int emptyTileId = -1;
	public TileInterchange interchangeData;

	// the tile data which this view is based on
	public TileMap baseMap;

	public PresetTileView (TileMap baseMap) {
		super();
		this.baseMap = baseMap;
	}

	@Override
	public final void setTile (int tX, int tY, short id) {
		// do nothing
	}

	@Override
	public final short getTile (int tX, int tY) {
		short tile = baseMap.getTile(tX, tY);
		// The short tile widens to int for this check, so with the default emptyTileId a base tile
		// of -1 yields 0 before presetTiles is consulted.
		if (tile == emptyTileId) return (short) 0;
		else {
			// highlight tiles that are in the list
			if (presetTiles != null && presetTiles.contains(Integer.valueOf(tile), false)) return (short) 61; 
			else return -1;			
		}
	}

	@Override
	public final int getTileWidth () {
		return baseMap.getTileWidth();
	}

	@Override
	public final int getTileHeight () {
		return baseMap.getTileHeight();
	}
}
