package com.dorsavo.tile;

import com.dorsavo.geom.GeometryUtil;

/**
 * A memory-direct, horizontally-infinite implementation. This has no way to
 * physically ever wrap vertically (row indexes outside the map always return
 * -1).
 */
public class WrappingTileMap extends AbstractTileMap {

	private int width;
	private int height;

	private short[][] tiles;

	public WrappingTileMap(int mapWidth, int mapHeight, int tileWidth, int tileHeight) {
		width = mapWidth;
		height = mapHeight;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;

		tiles = new short[width][height];
	}

	@Override
	public final void setTile(int column, int row, short tile) {
		if (column < 0 || column >= width || row < 0 || row >= height)
			return;
		tiles[column][row] = tile;
	}

	@Override
	public short getTile(int column, int row) {
		if (row < 0 || row >= height)
			return -1;
		// Columns are wrapped by positiveMod, so any column reads a stored cell, while setTile
		// still ignores columns outside 0..width-1.
		return tiles[GeometryUtil.positiveMod(column, width)][row];
	}

}
