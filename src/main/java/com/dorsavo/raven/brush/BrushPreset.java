/*
 * A brush preset made of a variable number of PresetData layers, six PresetLayers tile layers and
 * an active flag, streamed as a binary record. write emits the layer count, the tile layer count
 * and active, then each layer and each tile layer in list order. read reads in the same order and
 * rebuilds both lists before filling them. findDensestLayer ranks layers by their visible count,
 * countTiles sums those counts, and totalEntries sums the tile layers.
 */
package com.dorsavo.raven.brush;

import com.badlogic.gdx.Gdx;
import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BrushPreset implements StreamSerializer {
    public List<PresetData> layers;

    public boolean active = false;

    List<PresetLayers> tileLayers;

    /**
     * Leaves both lists null, so read or the int constructor must fill them before any other
     * method is used.
     */
    public BrushPreset() {
    }

    public BrushPreset(int layerCount) {
        initLayers(layerCount);
    }

    private void initLayers(int layerCount) {
        layers = new ArrayList<>();
        for (var i = 0; i < layerCount; ++i) {
            layers.add(new PresetData());
        }

        tileLayers = new ArrayList<>();
        // Six tile layers are made whatever layerCount is, and read relies on this fixed count.
        for (var i = 0; i < 6; ++i) {
            tileLayers.add(new PresetLayers());
        }
    }

    @Override
    public final void write(DataOutputStream oos) {
        try {
            oos.writeInt(layers.size());
            oos.writeInt(tileLayers.size());
            oos.writeBoolean(active);
            for (var layer : layers) {
                layer.write(oos);
            }
            for (var tileLayer : tileLayers) {
                tileLayer.write(oos);
            }
        } catch (IOException e) {
            // The IOException leaves unchecked through sneakyThrow, so write declares no
            // exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void read(DataInputStream ois) {
        try {
            var size = ois.readInt();
            // The stored tile layer count is skipped; the list always has its fixed size
            ois.readInt();
            // Both lists are replaced here, so anything the preset held before is dropped.
            initLayers(size);
            active = ois.readBoolean();
            for (var layer : layers) {
                layer.read(ois);
            }
            for (var tileLayer : tileLayers) {
                tileLayer.read(ois);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final int findDensestLayer() {
        var populatedMax = 0;
        var maxLayerIndex = 0;
        for (var i = 0; i < layers.size(); i++) {
            var layer = layers.get(i);
            var populated = layer.countVisible();
            // Strict greater-than keeps the first of tied layers, and with no layers or none
            // visible the result stays 0; for counts 2, 5, 5 it returns 1.
            if (populated > populatedMax) {
                populatedMax = populated;
                maxLayerIndex = i;
            }
        }
        return maxLayerIndex;
    }

    public final int countTiles() {
        var tiles = 0;
        var layerIndex = 0;
        for (var layer : layers) {
            var layerCount = layer.countVisible();
            Gdx.app.log("", "Found tiles on layer" + layerIndex + " - " + layerCount);
            tiles += layer.countVisible();
            ++layerIndex;
        }
        return tiles;
    }

    /**
     * Adds tiles.size from each of the six tile layers.
     */
    public final int totalEntries() {
        var total = 0;
        for (var layer : tileLayers) {
            total += layer.tiles.size;
        }
        return total;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
