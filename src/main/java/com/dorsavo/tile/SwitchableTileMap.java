/*
 * Tile map that keeps run-length rows but can switch to a dense ArrayTileMap for cheap
 * cell-by-cell access. setTile, getTile and getTileAt are routed by arrayMode. Switching mode
 * copies all cells between the two stores, so the mode should change through setArrayMode; writing
 * arrayMode directly skips that copy.
 */
package com.dorsavo.tile;

public final class SwitchableTileMap extends RunLengthTileMap {
	
	private ArrayTileMap arrayMap;
	
	public boolean arrayMode = false;
	private boolean arrayMapBuilt = false;

	public SwitchableTileMap(int mapWidth, int mapHeight) {
		super(mapWidth, mapHeight);		
	}
	
	@Override
	public final void setTile(int column, int row, short tile) {
		if (arrayMode)
			arrayMap.setTile(column, row, tile);
		else
			super.setTile(column, row, tile);
	}
	
	@Override
	public final short getTile(int column, int row) {
		return arrayMode ? arrayMap.getTile(column, row) : super.getTile(column, row);
	}
	
	@Override
	public final short getTileAt(float x, float y) {
		return arrayMode ? arrayMap.getTileAt(x, y) : super.getTileAt(x, y); 
	}
	
	public final void setArrayMode(boolean enable) {
		if (!arrayMode && enable) {
			if (!arrayMapBuilt) {
				arrayMapBuilt = true;
				// The array map is created once, with the sizes current at that time, and is
				// reused on later switches.
				arrayMap = new ArrayTileMap(width, height, tileWidth, tileHeight);
			}
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					arrayMap.setTile(x, y, super.getTile(x, y));
				
		} else if (arrayMode && !enable) {
			
			TileMap tempMap = arrayMap;
			
			short[] rowCopy = new short[width];
			RunLengthRow row;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++)
					rowCopy[x] = tempMap.getTile(x, y);
				// Each row is encoded again from scratch, which also rebuilds its seek index.
				row = RunLengthRow.fromTiles(rowCopy);
				rows[y] = row;
			}
		}
		// The flag changes only after the copy, so each copy reads from the old store.
		arrayMode = enable;
	}
	
}
