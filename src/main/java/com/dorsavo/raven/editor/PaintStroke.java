/*
 * Origin of a relative brush stroke and the tile count bounding its ids; isEdgeTile matches TOP
 * and SIDE types.
 */
package com.dorsavo.raven.editor;

public final class PaintStroke {
    int across;
    int startX;
    int startY;
    short startTile;
    int tileCount;
    public PaintStroke(int tileCount) {
        this.tileCount = tileCount;
    }
    static boolean isEdgeTile(short type) { return type == TileType.TOP || type == TileType.SIDE; }
}
