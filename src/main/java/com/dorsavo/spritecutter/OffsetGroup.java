/*
 * Record for one source image: its name, its full size, and the offset of each piece cut from it,
 * in cutting order.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.math.IntPoint;

public final class OffsetGroup {

    String                         name;
    Array<IntPoint> offsets;
    IntPoint                         fullSize = new IntPoint();

    /**
     * Leaves name and offsets unset, so offsets stays null until filled from outside, for example
     * by Json.
     */
    public OffsetGroup() {
    }

    public OffsetGroup(String name, int w, int h) {
        this.name = name;
        this.offsets = new Array<IntPoint>();
        this.fullSize.set(w, h);
    }

    public final void addOffset(IntPoint offset) {
        // Stores a copy, so callers may keep reusing the point they pass.
        this.offsets.add(new IntPoint(offset));
    }

    public final int size() {
        return this.offsets.size;
    }

    public final IntPoint getOffset(final int index) {
        return this.offsets.get(index);
    }

    public final String getName() {
        return this.name;
    }

    public final IntPoint getFullSize() {
        return this.fullSize;
    }
}
