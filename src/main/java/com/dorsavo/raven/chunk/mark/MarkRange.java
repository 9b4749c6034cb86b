package com.dorsavo.raven.chunk.mark;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/** One range of marks.
 *
 */
public final class MarkRange {
    /** Shared temporary storage.
     *
     */
    private static final Array<Integer> scratch = new Array<>();

    Array<MarkSet> chunks = new Array<>();
    int start;
    int end;

    public MarkRange (int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** Submit a random chunk selected from this range.
     * @return A chunk relevant to this range.
     */
    public final int pickChunk () {
        // The static scratch list is shared by all instances and refilled on every call.
        scratch.clear();
        for (MarkSet set : chunks) {
            // Marks from all sets are combined, so a mark present in several sets appears several
            // times.
            scratch.addAll(set.marks);
        }

        int index = MathUtils.random(0, scratch.size-1);
        return scratch.get(index);
    }

    public final MarkRange addChunks (MarkSet... sets) {
        this.chunks.addAll(sets);
        return this;
    }

    @Override
    public final String toString () {
        return "MarkRange[" + start + "-" + end + "]";
    }
}
