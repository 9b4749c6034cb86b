/*
 * Fixed-size tile grid stored in a dense array. Writes outside the grid are ignored, and reads
 * outside it return -1.
 */
package com.dorsavo.tile;

public final class ArrayTileMap extends AbstractTileMap {

	private int width;
	private int height;

	private short[][] tiles;

	public ArrayTileMap(int mapWidth, int mapHeight, int tileWidth, int tileHeight) {
		width = mapWidth;
		height = mapHeight;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;

		// The array is indexed by [column][row], and new cells start at 0.
		tiles = new short[width][height];
	}

	@Override
	public final void setTile(int column, int row, short tile) {
		if (column < 0 || column >= width || row < 0 || row >= height)
			return;
		tiles[column][row] = tile;
	}

	@Override
	public final short getTile(int column, int row) {
		if (column < 0 || column >= width || row < 0 || row >= height)
			return -1;
		return tiles[column][row];
	}

	/**
	 * Cleared cells read as tile 0, not as -1, because -1 is returned only for positions outside
	 * the grid.
	 */
	public final void clear() {
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++) {
				tiles[x][y] = 0;
			}
	}

}
