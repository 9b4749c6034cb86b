/*
 * A tile layer of SearchNode cells that can be reset between search runs and that reports each
 * node's search state as a tile id for display.
 */
package com.dorsavo.raven.sim;

import com.dorsavo.tile.layer.CellMerger;
import com.dorsavo.tile.layer.TileLayer;

/**
 * Provide an indexed data structure for quickly accessing nodes
 *
 */
public final class SearchGrid extends TileLayer
{	
	public SearchGrid(CellMerger builder, int cols, int rows, int cellWidth, int cellHeight)
	{
		super(builder, cols, rows, cellWidth, cellHeight);
	}

	public final void resetNodes()
	{
		for (int row = 0; row < height; row++)
		{
			for (int col = 0; col < width; col++)
			{
				SearchNode node = (SearchNode)cells[col][row];
				if (node != null)
				{
					// Restores the defaults a new SearchNode has, so each run starts from an
					// unexplored grid.
					node.cost = 1;
					node.closed = false;
					node.path = null;
				}
			}
		}
	}
	
	@Override
	public final short getTile(int col, int row) {
		SearchNode tile = (SearchNode) getCell(col, row);
		if(tile == null) {
			return -1;
		}
		
		Boolean b = (tile.closed || (tile.path != null));
		
		// Nodes that are closed or hold a path give tile 1, other nodes of jumpType 3 give 60, and
		// the rest give -1, as empty cells do.
		return b ? (short) 1 : tile.jumpType == 3 ? (short) 60 : (short) -1;
	}	
}
