package com.dorsavo.raven.level;

/**
 * A list of timed elements that can be searched for the element nearest to a given time.
 */
public abstract class NearestList<T extends Timed> {
    /**
     * Returns the number of entities in this list.
     */
    public abstract int size();

    /**
     * Returns the element at the given index.
     */
    public abstract T get(int index);

    /**
     * Finds the entity whose time is closest to {@code now}, considering only
     * entities less than 200 away; returns {@code null} if none is close enough.
     */
    public final T findNearest(float now) {
        float bestDist = Float.MAX_VALUE;
        T best = null;
        for (int i = 0; i < size(); i++) {
            T item = get(i);
            float timeDiff = Math.abs(item.getTime() - now);
            // Both comparisons are strict: a gap of exactly 200 is rejected, and on equal gaps the
            // earlier index wins. An empty list returns null.
            if (timeDiff < 200.0f && timeDiff < bestDist) {
                bestDist = timeDiff;
                best = item;
            }
        }
        return best;
    }

    /**
     * Returns the last entity in the list, or {@code null} if empty.
     */
    public final T last() {
        return size() == 0 ? null : get(size() - 1);
    }
}
