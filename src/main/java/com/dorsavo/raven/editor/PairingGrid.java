/*
 * Presents a wrapped tile map as a read-only marker layer. A cell shows tile 63 when the Grid
 * reports the wrapped cell's tile as filled, and -1 otherwise. Tile size and origin come straight
 * from the wrapped map.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tile.AbstractTileMap;
import com.dorsavo.tile.TileMap;

public final class PairingGrid extends AbstractTileMap {
	private TileMap grid;
	private Grid tileSource;

	public PairingGrid(TileMap toWrap, Grid source) {
		this.grid = toWrap;
		this.tileSource = source;
	}

	/**
	 * Writes are dropped. What is displayed depends only on the wrapped map and the Grid.
	 */
	@Override
	public final void setTile(int cellX, int cellY, short tileId) {
		// no-op
	}

	@Override
	public final short getTile(int cellX, int cellY) {
		short cell = this.grid.getTile(cellX, cellY);

		// solid? show solid marker
		if (this.tileSource.isFilled(cell)) {
			return 63;
		}

		// use empty tile
		return -1;
	}

	@Override
	public final int getTileWidth() {
		return this.grid.getTileWidth();
	}

	@Override
	public final int getTileHeight() {
		return this.grid.getTileHeight();
	}

	@Override
	public final Vector2 getOrigin() {
		return this.grid.getOrigin();
	}
}
