/*
 * Base for tile maps that turns a world position into a cell. locate subtracts the origin, divides
 * by the tile size and stores the result in cellX and cellY. getTileAt runs locate and then reads
 * that cell through the subclass getTile. The cell fields are shared state, so getCellX and
 * getCellY report the most recent locate.
 */
package com.dorsavo.tile;

import com.badlogic.gdx.math.Vector2;

public abstract class AbstractTileMap implements TileMap {

	public int tileWidth;
	public int tileHeight;

	protected int cellX;
	protected int cellY;

	/**
	 * getOrigin returns this same object, so a caller that changes it moves the map.
	 */
	protected Vector2 origin = new Vector2(0, 0);

	@Override
	public short getTileAt(float x, float y) {
		// locate must run first because getTile reads the cell fields that locate fills in.
		locate(x, y);
		return getTile(cellX, cellY);
	}

	@Override
	public final void locate(float x, float y) {
		float xoffset = x - origin.x;
		float yoffset = y - origin.y;

		// floor(offset / tilewidth) is for the negatives.
		if (xoffset < 0)
			cellX = (int) Math.floor(xoffset / tileWidth);
		else
			cellX = (int) (xoffset / tileWidth);
		// With a yoffset of -5 and a tileHeight of 32, a plain cast gives row 0, but floor gives
		// row -1, which is the cell that actually holds the point.
		if (yoffset < 0)
			cellY = (int) Math.floor(yoffset / tileHeight);
		else
			cellY = (int) (yoffset / tileHeight);
	}

	@Override
	public int getTileWidth() {
		return tileWidth;
	}

	@Override
	public int getTileHeight() {
		return tileHeight;
	}

	@Override
	public Vector2 getOrigin() {
		return origin;
	}

	@Override
	public final int getCellX() {
		return cellX;
	}

	@Override
	public final int getCellY() {
		return cellY;
	}
	
	@Override
	public final void setOriginFrom(TileMap mapSource) {
		// This copies the coordinates, so the two maps do not share one Vector2.
		origin.set(mapSource.getOrigin());
	}

}
