package com.dorsavo.raven.layers;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.grid.CellGrid;
import com.dorsavo.raven.grid.PlatformEditor;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Holds exactly PlatformEditor.LAYER_COUNT grids, created at construction. read and write stream
 * them in list order with no count, so the reading stack must have the same layer count as the
 * writing one.
 */
public final class LayerStack implements StreamSerializer {
    private Array<CellGrid> layers = new Array<>();

    public LayerStack(int cellWidth, int cellHeight, int tileWidth, int tileHeight) {
        for (var i = 0; i < PlatformEditor.LAYER_COUNT; ++i) {
            layers.add(new CellGrid(cellWidth, cellHeight, tileWidth, tileHeight));
        }
    }

    public final CellGrid getLayer(int layer) {
        return layers.get(layer);
    }

    @Override
    public final void write(DataOutputStream oos) {
        for (var layer : layers) {
            layer.write(oos);
        }
    }

    @Override
    public final void read(DataInputStream ois) {
        for (var layer : layers) {
            layer.read(ois);
        }
    }
}
