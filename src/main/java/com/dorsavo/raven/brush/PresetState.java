package com.dorsavo.raven.brush;

import com.badlogic.gdx.math.k;
import com.dorsavo.tile.MarkerLayer;
import com.dorsavo.raven.LayerStack;

import java.util.List;

public final class PresetState {
    k bounds;
    boolean dirty;
    LayerStack world;
    List<MarkerLayer> layerGrids;

    public PresetState(final LayerStack world, final List<MarkerLayer> layers) {
        this.bounds = new k();
        // Starts dirty so the first update places the selection box at the cursor before it is
        // ever grown.
        this.dirty = true;
        this.world = world;
        this.layerGrids = layers;
    }
}
