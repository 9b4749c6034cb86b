/*
 * Stores the coarse blocks in a fixed array with a 10-block margin on every side, so coordinates
 * from -10 to size+9 are usable. For example, mapWidth 64 with 4-wide blocks gives 36 columns.
 */
package com.dorsavo.raven.grid;

public final class TileGrid {

	GridCell[][] cells;
	private int offset;

	public TileGrid(int mapWidth, int mapHeight, int tileW, int tileH) {
		this.offset = 10;
		int width = this.offset * 2 + mapWidth / tileW;
		int height = this.offset * 2 + mapHeight / tileH;
		this.cells = new GridCell[width][height];
	}

	public final GridCell getCell(int col, int row) {
		return this.cells[col + this.offset][row + this.offset];
	}
}
