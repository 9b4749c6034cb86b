/*
 * A coarse autotiling block: its position and the owner a flood fill tagged it with.
 */
package com.dorsavo.raven.grid;

public final class GridCell {

	Object owner;
	int col;
	int row;

	public GridCell(int col, int row) {
		this.col = col;
		this.row = row;
	}
}
