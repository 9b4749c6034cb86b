package com.dorsavo.spritecutter;

import com.badlogic.gdx.graphics.Pixmap;
import com.dorsavo.math.IntPoint;

public final class FloodFill {

    private static final int[] dx = {-1, 0, 1, 0};
    private static final int[] dy = {0, 1, 0, -1};

    /**
     * Marks in mask every free cell reachable from seed through accepted pixels along the four
     * axes, and grows border_min/border_max to their bounds. The seed is marked without testing
     * the filter, and any cell already marked in mask also spreads, so callers pass a cleared
     * mask.
     */
    public static void fill(IntPoint seed, Pixmap pixmap, Mask mask, PixelFilter filter, IntPoint border_min, IntPoint border_max) {
        final int startX = seed.x;
        final int startY = seed.y;
        final int[] deltaX = dx;
        final int[] deltaY = dy;

        // Reset the bounds so they cover only this fill.
        border_min.max();
        border_max.zero();

        mask.mark(startX, startY);
        border_min.fitMin(startX, startY);
        border_max.fitMax(startX, startY);

        boolean newVisitedCellsFound = true;
        // Each pass scans the whole image and stretches every marked cell straight out in four
        // directions, so a region with many turns needs one pass per turn, each costing
        // width*height.
        while (newVisitedCellsFound) {
            final var currentPixmap = pixmap;
            newVisitedCellsFound = false;
            for (int cellY = 0; cellY < currentPixmap.getHeight(); cellY++) {
                for (int cellX = 0; cellX < currentPixmap.getWidth(); cellX++) {
                    if (mask.isFree(cellX, cellY)) {
                        // This location was not visited yet
                        continue;
                    }

                    // Flood out this location or stop at the first adjacent blocked location
                    for (int direction = 0; direction < 4; direction++) {
                        int distance = 1;
                        while (true) {
                            int x = cellX + deltaX[direction] * distance;
                            int y = cellY + deltaY[direction] * distance;
                            if (x < 0 || y < 0 || x >= currentPixmap.getWidth()
                                    || y >= currentPixmap.getHeight() || !mask.isFree(x, y)) {
                                // Neighbor location was blocked or out of bounds, try the next neighbor
                                break;
                            }
                            if (!filter.acceptsRgba(pixmap.getPixel(x, y))) {
                                // Neighbor location was blocked or out of bounds, try the next neighbor
                                break;
                            }
                            // else : mark this neighbor adjacent location visited
                            mask.mark(x, y);
                            border_min.fitMin(x, y);
                            border_max.fitMax(x, y);
                            newVisitedCellsFound = true;
                            distance++;
                        }
                    }
                }
            }
            // repeat until no new locations were visited
        }
    }
}
