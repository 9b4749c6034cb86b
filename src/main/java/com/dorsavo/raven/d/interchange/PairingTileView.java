/*
 * Read-only tile map that copies another map's tile size and reports tile 62 wherever the base
 * tile has any pairing in the interchange data, and -1 elsewhere. Writes are ignored.
 */
package com.dorsavo.raven.d.interchange;

import com.dorsavo.tile.AbstractTileMap;
import com.dorsavo.tile.TileMap;

public final class PairingTileView extends AbstractTileMap {
	TileInterchange interchangeData;
	TileMap baseMap = null;

	@Override
	public final void setTile (int tX, int tY, short id) {
		// do nothing
	}

	@Override
	public final short getTile (int tX, int tY) {
		// baseMap and interchangeData must both be set before any lookup.
		short tile = baseMap.getTile(tX, tY);
		// mark tiles that have a pairing
		if (interchangeData.isPaired(tile)) return (short) 62;
		else return -1;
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
