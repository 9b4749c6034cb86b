/*
 * Shared selection state for the Shift box in PresetTool: bounds grows with the cursor, dirty asks
 * the next update to restart it at the cursor, and world with layerGrids are the layers and marker
 * grids that the box is applied to.
 */
package com.dorsavo.raven.brush;

import com.badlogic.gdx.math.Rectangle;
import com.dorsavo.tile.MarkerLayer;
import com.dorsavo.raven.LayerStack;

import java.util.List;

public final class PresetState {
    Rectangle bounds;
    boolean dirty;
    LayerStack world;
    List<MarkerLayer> layerGrids;

    public PresetState(final LayerStack world, final List<MarkerLayer> layers) {
        this.bounds = new Rectangle();
        this.dirty = true;
        this.world = world;
        this.layerGrids = layers;
    }
}
