/*
 * Builds or updates the SearchNode for a grid cell while cells are merged, copying the matching
 * reach cell's kind into jumpType; cells of kind 0 get no node.
 */
package com.dorsavo.raven.sim;

import com.dorsavo.tile.layer.CellMerger;
import com.dorsavo.raven.physics.Cell;
import com.dorsavo.raven.physics.Grid;

public class NodeFactory implements CellMerger {
	public Grid reach;
	
	@Override
	public Object merge(Object node, short tile, int col, int row) {
		// The col argument is dropped; the tile value and the row select the reach cell.
		return createNode(node, tile, row);
	}
		
	public final Object createNode(Object node, 
			                  short tile,
			                  int row) {
		//Locate reach cell
		Cell reachCell;
		reachCell = reach.getCellAt(tile, row);
		
		//Open cells get no node
		if(reachCell.kind == 0)
		{
			return null;
		}
		
		// An existing node is reused, and only its jumpType is overwritten.
		if(node == null) {
			node = new SearchNode();		
		}	

		SearchNode n = (SearchNode)node;

		Cell c = reachCell;
		n.jumpType = c.kind;
		
		return n;
	}
}
