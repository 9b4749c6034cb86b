/*
 * Single spawn marker on a level timeline. Only its position is written and read; the triggered,
 * pending and consumed flags, the index and the offset exist only at run time. Its effective time
 * is position plus offset, yet ordering compares position alone. SpawnTimeline.update sets
 * triggered and pending once a time falls in range, callers clear pending and mark consumption,
 * and reset returns the flags to false and the index to -1.
 */
package com.dorsavo.raven.spawn;

import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.Timed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SpawnPoint
implements StreamSerializer, Timed, Comparable {
    protected float position;

    public transient int index;
    protected transient boolean triggered = false;
    protected transient boolean pending = false;
    protected transient boolean consumed = false;
    protected transient float offset = 0;

    public SpawnPoint () {
        super();
    }

    @Override
    public final int compareTo (Object o) {
        return Float.compare(position, ((SpawnPoint)o).position);
    }

    @Override
    public final void write (DataOutputStream out) {
        try {
            out.writeFloat(position);
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    @Override
    public final void read (DataInputStream in) {
        try {
            position = in.readFloat();
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /** Whether the given time lies within 1200 of this spawn's time.
     *
     * @param startTime Time to test.
     * @return True if in range.
     */
    public final boolean isWithin (float startTime) {
        // Both ends are open: with position 5000 and offset 0, only times strictly between 3800
        // and 6200 count.
        return startTime > getTime() - 1200 && startTime < getTime() + 1200;
    }

    @Override
    public final float getTime () {
        return position + offset;
    }

    public final void setPosition (float newPos) {
        position = newPos;
    }

    public final boolean isPending () {
        return pending;
    }

    public final void clearPending () {
        pending = false;
    }

    public final boolean isConsumed () {
        return consumed;
    }

    public final void markConsumed () {
        consumed = true;
    }

    /**
     * The offset keeps whatever value was last set.
     */
    public final void reset () {
        triggered = false;
        pending = false;
        consumed = false;
        index = -1;
    }

    public final void setOffset (float value) {
        offset = value;
    }

    /** Rethrow a checked exception without declaring it.
     *
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared, and the RuntimeException
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
