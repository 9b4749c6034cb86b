/*
 * Row-major byte grid marking which pixels are taken: 0 means free, and mark sets a cell to 1.
 */
package com.dorsavo.spritecutter;

public final class Mask {

    private byte[] cells;
    private int    width;
    private int    height;

    /**
     * Copies only width and height, never the cells, so the new mask is all free.
     */
    public Mask(Mask other) {
        this(other.width, other.height);
    }

    public Mask(int width, int height) {
        this.width = width;
        this.height = height;
        this.cells = new byte[this.width * this.height];
    }

    public final boolean isFree(int x, int y) {
        return get(x, y) == 0;
    }

    public final void mark(int x, int y) {
        // Index is width * y + x, e.g. width 8 and (3, 2) give 19; there is no bounds check, so x
        // and y must lie inside the grid.
        this.cells[this.width * y + x] = 1;
    }

    public final byte get(int x, int y) {
        return this.cells[this.width * y + x];
    }

    public final void clear() {
        for (int i = this.width * this.height - 1; i >= 0; i--) {
            this.cells[i] = 0;
        }
    }

    public final void merge(Mask other) {
        // Union: marks every cell that is set in other, which must be at least as large as this
        // mask.
        for (int i = this.width * this.height - 1; i >= 0; i--) {
            if (other.cells[i] != 0) {
                this.cells[i] = 1;
            }
        }
    }
}
