/*
 * Draws dashed vertical guide lines at the x value that spawn.getTime() returns for each spawn in
 * the level's gate state. It reuses the ScanlineEffect clipper to skip lines that are off screen.
 * MapEditorScreen.render calls drawGrid after the scanline box and grid.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.spawn.SpawnPoint;

public final class GridPainter {
    /*
     * Properties
     */
    Level gridLines;
    ScanlineEffect scanlineEffect;

    public GridPainter(RavenGame game, final ScreenBounds bounds) {
        this.gridLines = game.level;
        this.scanlineEffect = new ScanlineEffect(bounds);
    }

    final void drawGrid(ShapeRenderer shape) {

        for (SpawnPoint spawn : this.gridLines.stageData.gateState.spawns) {
            ScanlineEffect effect = this.scanlineEffect;
            float x = spawn.getTime();
            // dashed vertical line through each spawn point
            for (int row = -1; row < 100; row += 2) {
                if (effect.clipper.isXVisible(x)) {
                    // Rows -1 to 99 in steps of 2 give 51 dashes. Each dash is 10 units long, and
                    // they start 40 units apart, from y = -20 up to y = 1990.
                    shape.line(x, row * 20.0f, x, row * 20.0f + 10.0f);
                }
            }
        }
    }
}
