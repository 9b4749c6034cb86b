package com.dorsavo.raven.editor;

import com.dorsavo.raven.physics.Cell;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tile.AbstractTileMap;
import com.dorsavo.tile.TileMap;

/**
 * A tile map view that shows each cell's kind as a marker tile, drawn over the wrapped grid.
 */
public final class TileRotationGrid extends AbstractTileMap {
	TileMap grid;
	Grid tileSource;

	public TileRotationGrid(TileMap grid, Grid source) {
		this.tileSource = source;
		this.grid = grid;
	}

	@Override
	public final void setTile(int cellX, int cellY, short tile) {
		// make sure a cell exists for the tile at this slot, then store the kind on it

		short inGrid = this.grid.getTile(cellX, cellY);

		// Only real tile ids grow the source. Writes to the shared Grid.emptyCell() are skipped,
		// so that placeholder is never changed.
		if (inGrid != -1) {
			this.tileSource.grow(inGrid);
		}

		Cell gridTile = this.tileSource.getCell(inGrid);

		if (gridTile != Grid.emptyCell()) {
			gridTile.kind = tile;
		}
	}

	@Override
	public final short getTile(int cellX, int cellY) {
		// map the cell's kind to the marker tile shown for it
		short tileIndex = this.tileSource.getCell(this.grid.getTile(cellX, cellY)).kind;
		short tileImage;

		// Kinds 0 to 2 keep their own index, kind 3 shows tile 60, and any other kind shows tile
		// 3.
		if (tileIndex == 0) {
			tileImage = 0;
		} else if (tileIndex == 1) {
			tileImage = 1;
		} else if (tileIndex == 2) {
			tileImage = 2;
		} else if (tileIndex == 3) {
			tileImage = 60;
		} else {
			tileImage = 3;
		}

		return tileImage;
	}

	@Override
	public final int getTileWidth() {
		return this.grid.getTileWidth();
	}

	@Override
	public final int getTileHeight() {
		return this.grid.getTileHeight();
	}
}
