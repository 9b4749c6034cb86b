package com.dorsavo.raven.state.holder;

import com.dorsavo.tile.AbstractTileMap;

/**
 * Tiles are 32 by 32. Nothing is stored, so any coordinates are accepted, even negative ones.
 */
public final class TileGrid extends AbstractTileMap {
	public TileGrid() {
		this.tileWidth = 32;
		this.tileHeight = 32;
	}
	
	// Tiles are never stored; every cell reads as empty
	@Override
	public final void setTile(int x, int y, short tile) {}
	
	@Override
	public final short getTile(int x, int y) {
		return 0;
	}
}
