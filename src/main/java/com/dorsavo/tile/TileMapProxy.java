/*
 * TileMap that passes every call to target. A replacement map put in nextTarget has no effect
 * until switchTarget is called, so a swap happens at a point the caller chooses. base keeps the
 * map given to the constructor.
 */
package com.dorsavo.tile;

import com.badlogic.gdx.math.Vector2;

public final class TileMapProxy implements TileMap {

	/**
	 * All delegated calls read this field, so it must not be null.
	 */
	public TileMap target;
	/**
	 * This field is only staged here; setting it alone changes nothing that callers see.
	 */
	public TileMap nextTarget;
	public TileMap base;

	public TileMapProxy(TileMap target) {
		// The constructor stores its argument in base and nextTarget, and switchTarget
		// copies nextTarget into target, so delegated calls go to the given map.
		nextTarget = target;
		this.base = target;
		switchTarget();
	}

	public final void switchTarget() {
		// nextTarget stays set after the copy, so calling this again without a new stage has no
		// effect.
		target = nextTarget;
	}

	@Override
	public final void setTile(int column, int row, short tile) {
		target.setTile(column, row, tile);
	}

	@Override
	public final short getTile(int column, int row) {
		return target.getTile(column, row);
	}

	@Override
	public final int getTileWidth() {
		return target.getTileWidth();
	}

	@Override
	public final int getTileHeight() {
		return target.getTileHeight();
	}
	
	@Override
	public final Vector2 getOrigin() {
		return target.getOrigin();
	}
	
	@Override
	public final void setOriginFrom(TileMap mapSource) {
		target.setOriginFrom(mapSource);
	}

	@Override
	public final int getCellX() {
		return target.getCellX();
	}

	@Override
	public final int getCellY() {
		return target.getCellY();
	}

	@Override
	public final void locate(float x, float y) {
		target.locate(x, y);
	}

	@Override
	public final short getTileAt(float x, float y) {
		return target.getTileAt(x, y);
	}

}
