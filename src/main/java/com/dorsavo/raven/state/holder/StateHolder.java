/*
 * Holder whose grid is created with size 0 and then given width 1, paired with a 32×32-tile map
 * that stores nothing and reads every cell as 0.
 */
package com.dorsavo.raven.state.holder;

import com.dorsavo.tile.TileMap;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.physics.Holder;

public final class StateHolder implements Holder {
	private Grid state = Grid.create(0);
	private TileGrid grid = new TileGrid();
	
	public StateHolder() {
		state.width = 1;
	}
	
	@Override
	public final TileMap getMap() {
		return this.grid;
	}
	
	@Override
	public final Grid getGrid() {
		return this.state;
	}
}
