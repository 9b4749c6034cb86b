package com.dorsavo.raven.chunk.mark;

import com.badlogic.gdx.utils.Array;

/** One mark group.
 *
 */
public final class MarkSet {
    /** Mark indices included in this set.
     *
     */
    Array<Integer> marks = new Array<>();

    /** Add indices between a starting and ending point, inclusive.
     * @param min Smallest index.
     * @param max Largest index.
     * @return This for chaining.
     */
    public final MarkSet addRange (int min, int max) {
        // Both ends are included, e.g. addRange(3, 5) adds 3, 4 and 5; nothing is added when min
        // exceeds max.
        for (int i = min; i <= max; i++) {
            marks.add(Integer.valueOf(i));
        }

        return this;
    }
}
