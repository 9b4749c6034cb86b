/*
 * A list of brush presets with a lookup from tile id to the presets that use that tile. write
 * emits the count followed by each preset, and read replaces the list from a stream. The
 * constructor and read both call rebuildIndex, which derives presetsByTile by scanning every tile
 * of every layer. getPresetCount and getPreset answer from that index, so it must be rebuilt after
 * presets changes.
 */
package com.dorsavo.raven.brush;

import com.badlogic.gdx.Gdx;
import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BrushPresetList implements StreamSerializer {
    public List<BrushPreset> presets;

    /**
     * The key is a tile id, and each list holds presets in list order, each preset once per key.
     */
    private Map<Short, ArrayList<BrushPreset>> presetsByTile = new HashMap<>();

    public BrushPresetList() {
        initPresets();
        rebuildIndex();
    }

    private void initPresets() {
        presets = new ArrayList<>();
    }

    public final int getPresetCount(short tileId) {
        var key = Short.valueOf(tileId);
        return presetsByTile.containsKey(key) ?
                presetsByTile.get(key).size() :
                0;
    }

    public final BrushPreset getPreset(short tileId, int index) {
        BrushPreset nextPreset = null;
        if (index >= 0) {
            var key = Short.valueOf(tileId);
            if (presetsByTile.containsKey(key)) {
                var nextBatch = presetsByTile.get(key);
                // Returns null for a negative index, an unknown tile id or an index past the end
                // of that tile's list.
                nextPreset = index < nextBatch.size() ? nextBatch.get(index) : null;
            }

        }
        return nextPreset;
    }

    @Override
    public final void write(DataOutputStream oos) {
        try {
            oos.writeInt(presets.size());
            for (var preset : presets) {
                preset.write(oos);
            }
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void read(DataInputStream ois) {
        initPresets();
        try {
            var count = ois.readInt();
            for (var i = 0; i < count; ++i) {
                var preset = new BrushPreset();
                preset.read(ois);
                presets.add(preset);
            }
        } catch (final IOException e) {
            // A read failure is only logged: presets read before it are kept, and the index is
            // still rebuilt below.
            Gdx.app.log("ERROR", "Failed to load brush presets");
        }
        rebuildIndex();
    }

    final int indexOfPreset(BrushPreset nextPreset) {
        var index = 0;
        for (var preset : presets) {
            // Compares by identity, not equals, and -1 means the preset is not in the list.
            if (preset == nextPreset) {
                return index;
            } else {
                ++index;
            }
        }
        return -1;
    }

    final void rebuildIndex() {
        presetsByTile.clear();
        for (var preset : presets) {
            for (var layer : preset.layers) {
                for (var tile : layer.tiles) {
                    var key = Short.valueOf(tile.tileId);
                    if (!presetsByTile.containsKey(key)) {
                        presetsByTile.put(key, new ArrayList<>());
                    }
                    var tiledPresets = presetsByTile.get(key);
                    // The contains check stops a preset that uses the same tile on several layers
                    // from being listed twice; tile 7 on two layers of one preset gives a count of
                    // 1.
                    if (!tiledPresets.contains(preset)) {
                        tiledPresets.add(preset);
                    }
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
