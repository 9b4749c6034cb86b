/*
 * Keeps a width × height grid of arbitrary cell objects indexed cells[x][y] and turns each short
 * tile write into a new cell by passing the old cell to the CellMerger. Out-of-range writes are
 * ignored, and getCell returns null outside the grid.
 */
package com.dorsavo.tile.layer;

import com.dorsavo.tile.AbstractTileMap;
import com.dorsavo.tile.TileMap;

public class TileLayer extends AbstractTileMap {
    public int width, height;
    public Object[][] cells;
    protected CellMerger merger;

    /**
     * Cells start as null, so the merger's first call for each cell receives null; merger must be
     * non-null before any setTile or mergeFrom.
     */
    public TileLayer(final CellMerger merger, final int width, final int height, final int tileWidth, final int tileHeight) {
        this.width = width;
        this.height = height;
        this.merger = merger;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.cells = new Object[width][height];
    }

    /**
     * Affects only later writes; existing cells are not merged again.
     */
    public final void setMerger(CellMerger merger) {
        this.merger = merger;
    }

    /**
     * Folds the source's tile values into the cells through the merger, as setTile does. Only the
     * layer's width × height area of the source is read.
     */
    public final void mergeFrom(TileMap source) {
        for (int y = 0; y < this.height; y++)
            for (int x = 0; x < this.width; x++)
                setTile(x, y, source.getTile(x, y));
    }

    public final Object getCell(final int x, final int y) {
        return inBounds(x, y) ? this.cells[x][y] : null;
    }

    public final void setCell(final int x, final int y, final Object cell) {
        if (inBounds(x, y)) this.cells[x][y] = cell;
    }

    @Override
    public final void setTile(final int x, final int y, final short tile) {
        if (x < 0 || x >= this.width || y < 0 || y >= this.height) return;
        this.cells[x][y] = this.merger.merge(this.cells[x][y], tile, x, y);
    }

    @Override
    public short getTile(int xIndex, int yIndex) {
        return 0;
    }

    private boolean inBounds(final int x, final int y) {
        return x >= 0 && y >= 0 && x < this.width && y < this.height;
    }
}
