/*
 * Draws the cells of a TileLayer grid: for each link of a cell it draws the grid's tile tinted
 * with the palette color for the link's index, stacking the links diagonally, then draws untinted
 * marker tiles for a top link, a bottom link and promotion. The grid field must be assigned before
 * drawCell runs.
 */
package com.dorsavo.raven.grid;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.tile.layer.TileLayer;

/**
 * Draws each cell's link stack, tinted per link index and offset by 4 per level, with markers
 * for the top link, the bottom link and promotion.
 */
public final class CellRenderer extends TileRenderer {
        TileLayer grid;
        private ColorPalette tileSet2;

        public CellRenderer(ColorPalette tileSet2) {
            this.tileSet2 = tileSet2;
        }

        @Override
        public void drawCell(int x, int y, SpriteBatch batch) {
            short render = grid.getTile(x, y);
            if (render != -1) {
                Cell render_meta = (Cell) grid.getCell(x, y);
                if (render_meta == null) {
                    return;
                }
                int depth = render_meta.linkCount();
                float nativeX = x * map.getTileWidth() + map.getOrigin().x, nativeY = y * map.getTileHeight()
                    + map.getOrigin().y;
                // The last link draws first at the cell's origin and each earlier one 4 units
                // further right and lower, so with three links link 0 lands at +8, -8 and on top;
                // a link with index -1 still uses up its offset.
                for (int stack_pos = 0; stack_pos < depth; stack_pos++) {
                    int link_slot = depth - stack_pos - 1;
                    int indexAt = render_meta.getLink(link_slot).index;
                    int offset = stack_pos * 4;
                    if (indexAt != -1) {
                        batch.setColor(tileSet2.colorAt(indexAt));
                        drawTile(nativeX + offset, nativeY - offset, render, batch);
                        batch.setColor(Color.WHITE);
                    }
                }
                if (render_meta.topLink != -1) {
                    drawTile(nativeX, nativeY, (short) 65, batch);
                }
                if (render_meta.bottomLink != -1) {
                    drawTile(nativeX, nativeY, (short) 64, batch);
                }
                if (render_meta.promoted) {
                    drawTile(nativeX, nativeY, (short) 120, batch);
                }
            }
        }
    }
