/*
 * Draws a brush preview: a TileRenderer copy that renders only the cells listed in a PresetData
 * template, shifted by the cell offset in offsetX and offsetY. Template tiles that fall outside
 * the visible row and column range are skipped. Each drawn cell takes its id from the template
 * tile rather than from the map.
 */
package com.dorsavo.raven.brush;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.tile.TileRenderer;

public final class LayerView extends TileRenderer {
    public PresetData template;
    public int offsetX;
    public int offsetY;
    // Tile id handed to the base renderer for the cell being drawn
    private short lastTile;
    
    public LayerView() {
        this.lastTile = -1;
    }
    
    @Override
    public void draw(final SpriteBatch batch) {
        if (this.template != null) {
            final int minRow = this.firstRow();
            final int minColumn = this.firstColumn();
            final int maxRow = this.lastRow();
            final int maxColumn = this.lastColumn();
            for (final PresetTile tt : this.template.tiles) {
                // Example: a tile with dx 2, dy -1 and an offset of (10,4) lands on column 12, row
                // 3.
                final int c = tt.dx + this.offsetX;
                final int r = tt.dy + this.offsetY;
                if (r >= minRow && r <= maxRow && c >= minColumn && c <= maxColumn) {
                    this.lastTile = tt.tileId;
                    this.drawCell(c, r, batch);
                }
            }
        }
    }
    
    @Override
    public short getTile(final int column, final int row) {
        // The coordinates are ignored and the id stored by draw is returned, so lastTile has to be
        // set before each drawCell call.
        return this.lastTile;
    }
}
