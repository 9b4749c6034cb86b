package com.dorsavo.raven.physics;

import com.dorsavo.tile.TileMap;

public final class TileWalker implements Holder
{
	public int					walkX;
	public int					walkY;

	public TileMap				tileMap	= null;
	public Grid					grid;

	public TileWalker( Grid grid )
	{
		this.grid = grid;
	}

	@Override
	public TileMap getMap() { return tileMap; }

	public boolean isWalkable( int x, int r )
	{
		// tileMap starts as null and must be set before this is called.
		Cell cell = grid.getCellAt( tileMap.getTile( x, r ), r );

		// Kinds 1 and 2 count as walkable.
		return
			cell.kind == 2 ||
			cell.kind == 1;
	}

	public final void walkTo( int x, int r )
	{
		// Steps r one at a time toward the grid's always-filled width row (down from above it, up
		// from below it) until a walkable cell is found. x stays fixed.
		while( !isWalkable( x, r ) )
		{
			x += 0;
			r += r < grid.width ? 1 : -1;
		}

		walkX = x;
		walkY = r;
	}

	@Override
	public Grid getGrid() { return grid; }

}
