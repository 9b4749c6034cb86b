package com.dorsavo.tile.layer;

/**
 * Called once for each in-bounds setTile. The cell is null until first set, and whatever is
 * returned replaces it.
 */
public interface CellMerger {
    /**
     * Combines a cell of a {@link TileLayer} with a tile value written to it.
     *
     * @param cell     the current cell
     * @param type     the tile value being written
     * @param cellX    the x-index of the cell in the TileLayer
     * @param cellY    the y-index of the cell in the TileLayer
     * @return a new cell to place in the TileLayer's array
     */
    Object merge(Object cell, short type, int cellX, int cellY);
}
