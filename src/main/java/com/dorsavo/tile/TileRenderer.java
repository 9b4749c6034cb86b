/*
 * Draws the cells of a TileMap that fall within a ScreenBounds, plus a two-cell margin, as regions
 * from a RegionSource through a SpriteBatch. draw walks rows and columns and calls drawCell, which
 * calls getTile and then drawTile; subclasses override these steps. map, tiles and tileSet must
 * all be set before draw runs.
 */
package com.dorsavo.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dorsavo.packing.RegionSource;
import com.dorsavo.packing.ScreenBounds;

public class TileRenderer {

	public boolean visible = true;
	
	public TileMap map;
	
	protected ScreenBounds tiles;
	protected RegionSource tileSet;
	
	public void draw(SpriteBatch batch) {
		if (!visible)
			return;
		
		int lastRow = lastRow();
		int lastColumn = lastColumn();
		
		for (int row = firstRow(); row < lastRow; row++)
			for (int column = firstColumn(); column < lastColumn; column++)
				drawCell(column, row, batch);
	}
	
	/**
	 * The int cast applies to the difference, and integer division then truncates; with min.x 100,
	 * origin 0 and width 32, this gives 3 - 2 = 1.
	 */
	public final int firstColumn() { return (int) (tiles.min.x - map.getOrigin().x) / map.getTileWidth() - 2; }
	
	public final int firstRow() { return (int) (tiles.min.y - map.getOrigin().y) / map.getTileHeight() - 2; }
	
	/**
	 * With max.x 200 this gives 6 + 2 = 8, and because draw stops before that value, columns 1 to
	 * 7 are drawn.
	 */
	public int lastColumn() { return (int) (tiles.max.x - map.getOrigin().x) / map.getTileWidth() + 2; } 
	
	public final int lastRow() { return (int) (tiles.max.y - map.getOrigin().y) / map.getTileHeight() + 2; }

	public void drawCell(int column, int row, SpriteBatch batch) {
		short i = getTile(column, row);
		// -1 marks an empty cell; any other value is drawn with its position derived from the
		// column and row.
		if (i != -1)
			drawTile (column * map.getTileWidth() + map.getOrigin().x, row * map.getTileHeight() + map.getOrigin().y, i, batch);
	}
	
	public void drawTile(float x, float y, short i, SpriteBatch batch) {
		TextureRegion region = tileSet.getRegion(i);
		// Tile values that have no region in the tile set are skipped.
		if (region != null)
			batch.draw(region, x, y);
	}
	
	public short getTile(int column, int row) {
		return map.getTile(column, row);
	}
	
	public final void setTiles(ScreenBounds tiles) {
		this.tiles = tiles;
	}
	
	public final void setTileSet(RegionSource tileSet) {
		this.tileSet = tileSet;
	}
	
	public final void copyTo(TileRenderer to) {
		// Only references are copied, so both renderers share the same map, bounds and tile set
		// objects.
		to.map = map;
		copyTilesTo(to);
		copyTileSetTo(to);
	}
	
	public final void copyTilesTo(TileRenderer to) {
		to.tiles = tiles;
	}
	
	public final void copyTileSetTo(TileRenderer to) {
		to.tileSet = tileSet;
	}
	
}
