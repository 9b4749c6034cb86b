/*
 * Turns one Cell into a stack of up to three tile ids, layer 0 first, and hands each id other than
 * -1 to the renderer of the same index at the cell's position. The top link goes first, then the
 * links from last to first, with a -1 slot put in front when the first tile is filled by the Grid
 * check; the bottom link takes the last slot. One stack is reused and reset on every call.
 */
package com.dorsavo.raven.grid;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.physics.Grid;

/**
 * Builds the tile stack of a single cell from its links and its top and bottom links, and
 * writes the resulting tiles to one renderer per stacked layer.
 */
public final class CellLinker {
    private static int stackSize = 3;
    private Grid linkChecker;
    private Array<TileRenderer> renderers;
    private LinkStack stack;

    public CellLinker(Grid linkChecker, Array<TileRenderer> renderers) {
        this.linkChecker = linkChecker;
        this.renderers = renderers;
        stack = new LinkStack(stackSize);
    }

    private final class LinkStack {
        public int size = 0;
        short[] slots;

        public LinkStack(int stackSize) {
            slots = new short[stackSize];
        }

        /**
         * Returns -1 on an empty stack instead of failing; push drops ids once three are held, so
         * tiles past the third never reach a renderer.
         */
        public final short pop() {
            return size > 0 ? slots[--size] : -1;
        }

        public final void push(short index) {
            if (size < slots.length) {
                slots[size++] = index;
            }
        }
    }

    // a pushed -1 leaves that layer empty
    public final void updateLinks(Cell cell) {
        stack.size = 0;
        int relevantLinks = (cell.topLink != -1 ? 1 : 0) + (cell.bottomLink != -1 ? 1 : 0) + cell.linkCount();
        // With fewer than three tiles in all there is room for a leading empty slot. Example: one
        // filled link with tile 7 and no top, bottom or promotion gives slots [-1, 7], so renderer
        // 0 is untouched and renderer 1 gets 7.
        boolean sparse = relevantLinks < 3;
        if (cell.topLink != -1) {
            if (linkChecker.isFilled(cell.topLink)) {
                stack.push((short) -1);
            }
            stack.push(cell.topLink);
            for (int i = cell.linkCount() - 1; i >= 0; i--) {
                Cell.Link entry = cell.getLink(i);
                stack.push(entry.tileId);
            }
        } else {
            for (int i = cell.linkCount() - 1; i >= 0; i--) {
                Cell.Link entry = cell.getLink(i);
                boolean isFilled = linkChecker.isFilled(entry.tileId);
                if (stack.size == 0 && sparse) {
                    if (isFilled) {
                        stack.push((short) -1);
                        // For a promoted cell reaching its first link, this tile is pushed here
                        // and again below, so it fills two layers.
                        if (cell.promoted && i == 0) stack.push(entry.tileId);
                    }
                } else if (stack.size == 1 && cell.promoted && i == 0) {
                    if (isFilled) {
                        stack.push(entry.tileId);
                    } else {
                        stack.push((short) -1);
                    }
                }
                stack.push(entry.tileId);
            }
        }
        if (cell.bottomLink != -1) {
            // A full stack drops its top entry so the bottom link always gets a slot.
            if (stack.size >= stackSize) {
                stack.pop();
            }
            if (linkChecker.isFilled(cell.topLink)) {
                if (stack.size >= stackSize - 1) {
                    stack.pop();
                }
            }
            stack.push(cell.bottomLink);
        }
        boolean push_to_bottom = renderers.size == 1;
        int x = cell.gridX, y = cell.gridY;
        // a single renderer only gets the first stacked tile
        if (push_to_bottom) {
            short tile = stack.size > 0 ? stack.slots[0] : -1;
            if (tile != -1) {
                renderers.get(0).map.setTile(x, y, tile);
            }
        } else {
            // Needs at least as many renderers as stacked tiles; a -1 slot skips setTile, leaving
            // that map's tile at this position unchanged.
            for (int layer_i = 0; layer_i < stack.size; layer_i++) {
                short tile = stack.slots[layer_i];
                if (tile != -1) {
                    renderers.get(layer_i).map.setTile(x, y, tile);
                }
            }
        }
    }

}
