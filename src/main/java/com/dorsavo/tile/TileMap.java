/*
 * Contract for tile grids addressed by column and row, with a tile size in pixels, a world origin,
 * and locate, getCellX and getCellY to turn a world position into a cell.
 */
package com.dorsavo.tile;

import com.badlogic.gdx.math.Vector2;

public interface TileMap {
	
	public int getTileWidth();
	public int getTileHeight();
	
	public void setTile(int column, int row, short tile);
	public short getTile(int column, int row);
	
	public Vector2 getOrigin();
	public void setOriginFrom(TileMap mapSource);
	
	public int getCellX();
	public int getCellY();
	public void locate(float x, float y);
	
	public short getTileAt(float x, float y);
	
}
