/*
 * Holds a fixed window of capacity rows, each width tiles wide, over row indices that grow as rows
 * are appended at cursor; origin2 is the row index stored in slot 0. When an append would run past
 * origin2 + capacity, wrap rotates the row arrays so the oldest rows are reused. In setTile and
 * getTile the first index is the row and the second the column; -1 marks an empty tile and is
 * returned outside the window.
 */
package com.dorsavo.tile.scroll;

import com.dorsavo.tile.AbstractTileMap;
import com.dorsavo.tile.TileMap;

public final class RollingTileGrid extends AbstractTileMap {
    public int origin2 = 0;
    public int cursor = 0;
    private short[][] cells;
    private int capacity = 200;
    private int width;
    private short[][] scratch;

    public RollingTileGrid(final int width, final int tileWidth, final int tileHeight) {
        this.width = width;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.cells = new short[this.capacity][width];
        this.scratch = new short[this.capacity][];
        clearAll();
    }

    /**
     * Resets tiles to -1 but leaves origin2 and cursor as they are.
     */
    public final void clearAll() {
        final int width = this.width;
        for (int x = 0; x < width; x++)
            for (int y = 0; y < this.capacity; y++)
                this.cells[y][x] = -1;
    }

    public final void appendRows(final int n) {
        if (n <= 0) return;
        // Only the overflow is shifted out: with capacity 200, origin2 0, cursor 198 and n = 5,
        // wrap(3) sets origin2 to 3, so rows 198..202 fit slots 195..199.
        if (this.cursor + n > this.origin2 + this.capacity)
            wrap(this.cursor + n - (this.origin2 + this.capacity));
        final int width = this.width;
        for (int x = 0; x < width; x++)
            for (int r = 0; r < n; r++)
                setTile(this.cursor + r, x, (short) -1);
        this.cursor += n;
    }

    /**
     * Copies n source rows starting at sourceY, reading the source with the same row-then-column
     * argument order.
     */
    public final void appendFrom(TileMap source, final int sourceY, final int n) {
        if (n <= 0) return;
        if (this.cursor + n > this.origin2 + this.capacity)
            wrap(this.cursor + n - (this.origin2 + this.capacity));
        final int width = this.width;
        for (int x = 0; x < width; x++)
            for (int r = 0; r < n; r++)
                setTile(this.cursor + r, x, source.getTile(r + sourceY, x));
        this.cursor += n;
    }

    // rotates the row array by n so that the oldest rows are reused, and moves the origin along
    private void wrap(final int n) {
        int x;
        final short[][] scratch = this.scratch;
        for (x = 0; x < this.capacity; x++)
            scratch[x] = this.cells[x];
        // off is x + n reduced modulo capacity. Only references move, so the reused arrays keep
        // old tiles until the appending loop overwrites them.
        for (x = 0; x < this.capacity; x++) {
            int off = x + n;
            while (off >= this.capacity)
                off -= this.capacity;
            this.cells[x] = scratch[off];
        }
        this.origin2 += n;
    }

    @Override
    public final void setTile(final int xIndex, final int yIndex, final short type) {
        final int x = xIndex - this.origin2;
        if (x < 0 || x >= this.capacity || yIndex < 0 || yIndex >= this.width) return;
        this.cells[x][yIndex] = type;
    }

    @Override
    public final short getTile(final int xIndex, final int yIndex) {
        final int x = xIndex - this.origin2;
        if (x < 0 || x >= this.capacity || yIndex < 0 || yIndex >= this.width)
            return -1;
        return this.cells[x][yIndex];
    }
}
