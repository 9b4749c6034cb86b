/*
 * Holds one preset layer: tile cells stored relative to an anchor cell, plus a PathList overlay,
 * with a binary form for saving and loading. write stores originX, originY, the tile count, each
 * tile in turn and then the overlay. read expects that same order. Any exception from the stream
 * or from the parts is rethrown unchanged through propagate.
 */
package com.dorsavo.raven.brush;

import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.lighting.PathList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PresetData implements StreamSerializer {
    public int originX;
    public int originY;
    public List<PresetTile> tiles;
    public PathList overlay;

    public PresetData() {
        this.tiles = new ArrayList<PresetTile>();
        this.overlay = new PathList();
    }

    /**
     * Tiles with id -1 are empty cells (stampTemplate also skips them), so only real tiles are
     * counted. An empty list gives 0.
     */
    public int countVisible() {
        int count = 0;
        for (final PresetTile ft : this.tiles) {
            if (ft.tileId != -1) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns the first tile whose id matches, or null when none does.
     */
    public PresetTile findTile(final short type) {
        PresetTile result1 = null;
        for (final PresetTile t : this.tiles) {
            if (t.tileId == type) {
                result1 = t;
                break;
            }
        }
        return result1;
    }

    @Override
    public void write(final DataOutputStream w) {
        try {
            w.writeInt(this.originX);
            w.writeInt(this.originY);
            final List<PresetTile> items = this.tiles;
            w.writeInt(items.size());
            for (final PresetTile t : items) {
                t.write(w);
            }
            this.overlay.write(w);
        } catch (Throwable ex) {
            // The exception is rethrown as it is, not wrapped, so a caller sees the original
            // IOException even though write declares no checked exception.
            throw PresetData.<RuntimeException>propagate(ex);
        }
    }

    @Override
    public void read(final DataInputStream r) {
        try {
            this.originX = r.readInt();
            this.originY = r.readInt();
            // Tiles read here are appended to the existing list and are not replacing it, so this
            // expects a freshly built instance.
            final int itemCount = r.readInt();
            for (int i = 0; i < itemCount; ++i) {
                final PresetTile t = new PresetTile();
                t.read(r);
                this.tiles.add(t);
            }
            this.overlay.read(r);
        } catch (Throwable ex) {
            throw PresetData.<RuntimeException>propagate(ex);
        }
    }

    /**
     * Because T is inferred as RuntimeException at each call site, the compiler accepts rethrowing
     * a checked exception. The return type lets callers write "throw propagate(ex)", so the
     * compiler knows the method ends there.
     */
    private static <T extends Throwable> RuntimeException propagate(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
