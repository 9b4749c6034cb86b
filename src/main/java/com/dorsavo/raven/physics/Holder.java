/*
 * Gives access to a Grid and a TileMap; TileWalker implements it.
 */
package com.dorsavo.raven.physics;

import com.dorsavo.tile.TileMap;

public interface Holder
{
	public Grid getGrid();

	public TileMap getMap();
}
