/*
 * Probes the tile map at points offset from a position. trace reads the row of one point and the
 * cell of another, looks up that cell's matter tile and sets hit and deflect from its kind. The
 * lookup is cached by grid coordinates, which setMap and clearCache reset.
 */
package com.dorsavo.raven.unit;

import com.dorsavo.tile.TileMap;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.physics.Holder;

final public class TileProbe extends Position {
	public short kind = 0;
	public com.dorsavo.raven.physics.Cell tile = null;
	public int gridX = -1;
	public int gridY = -1;
	public boolean hit = false;
	public boolean deflect = false;
	public Holder map;

	public TileProbe(float _x, float _y, Holder mapHk) {
		super(_x, _y);
		this.x = _x;
		this.y = _y;
		this.map = mapHk;
	}

	final public void setMap(Holder mapHk) {
		this.map = mapHk;
		clearCache();
	}

	final public void clearCache() {
		gridX = -1;
		gridY = -1;
		tile = null;
		kind = 0;
	}

	// Looks up the tile under (x+cx, y+cy); the cached tile is refreshed only when the cell changes.
	final public void trace(float left, float top, float cx, float cy) {
		TileMap map_ = map.getMap();
		Grid mattermap = map.getGrid();
		// locate stores its result in the map, so y1 must be read before the second locate
		// overwrites it.
		map_.locate(x+left, y+top);
		final int y1 = map_.getCellY();
		map_.locate(x+cx, y+cy);
		final int x2 = map_.getCellX();
		final int y2 = map_.getCellY();

		// Starting gridX and gridY at -1 forces a lookup on the first trace.
		if (x2 != this.gridX || y2 != this.gridY) {
			this.tile = mattermap.getCellAt(map_.getTile(x2, y2), y2);
			this.kind = tile.kind;
			this.gridX = x2;
			this.gridY = y2;
		}

		// Kind 0 clears hit; kinds 1 to 3 set it. Any other kind leaves hit and deflect as the
		// previous trace set them.
		if (kind == 2) {
			this.hit = true;
			this.deflect = cy < top && y1!=y2;
		} else if (kind == 0) {
			this.hit = false;
			this.deflect = false;
		} else if (kind == 1) {
			this.hit = true;
			this.deflect = cy < top && y1!=y2;
		} else if (kind == 3) {
			this.hit = true;
			this.deflect = cy > top && y1!=y2;
		}
	}

	final public boolean isSolid() {
		return this.kind == 3;
	}

	/**
	 * Gives the top y of the row after the cached cell; for example, gridY 3 with 32-high tiles
	 * gives 128.
	 */
	final public float getNextRowY() {
		final TileMap map_ = this.map.getMap();
		return (this.gridY + 1) * map_.getTileHeight();
	}

	/**
	 * Copies the cache key and kind only; tile, hit and deflect stay unchanged in cell.
	 */
	final public void copyTo(TileProbe cell) {
		cell.gridX = gridX;
		cell.gridY = gridY;
		cell.kind = kind;
	}
}
