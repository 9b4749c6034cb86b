package com.dorsavo.raven.lighting;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.chain.Segment;
import com.dorsavo.chain.SegmentFactory;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.spatial.Spatial;
import com.dorsavo.spatial.SpatialCollection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Small class to hold level environment list of points.
 *
 */
public final class PathList implements SpatialCollection, StreamSerializer, SegmentFactory {
    /** Scratch storage.
     *
     */
    private static final Array<Segment> scratch = new Array<>();

    /** Storage for indexAt query.
     *
     */
    private Segment cursor = new Segment(0,0);

    /**
     * All the border points in a shared list.
     *
     */
    protected List<Segment> points = new ArrayList<>();

    public PathList () {
    }

    /**
     * @return A list of all border points.
     */
    public final List<Segment> getPoints () {
        return this.points;
    }

    /** Borrow the points from the given set.
     *
     * @param other Other set.
     */
    public final void shareFrom (PathList other) {
        // Both objects then hold the same list, so edits through either are visible to both.
        this.points = other.points;
    }

    /**
     * Adds a chain head point to the list.
     *
     * @param x Position.
     * @param y Position.
     * @param preserveSort Flag of whether the list should remain sorted after adding.
     * @return The created point.
     */
    public final Segment addPoint(float x, float y, boolean preserveSort) {
        Segment link = new Segment(x, y);
        points.add(link);
        // Sorts the whole list on every add; bulk callers pass false and call sortPoints once, as
        // read does.
        if (preserveSort) {
            Collections.sort(points);
        }
        return link;
    }

    /** Add an isolated point linked to the given existing point.
     *
     * @param x Position.
     * @param y Position.
     * @param previous Anchor point.
     * @param preserveSort Sorting flag.
     * @return New point.
     */
    public final Segment addPointAfter (float x, float y, Segment previous, boolean preserveSort) {
        Segment link = new Segment(x, y);
        link.appendTo(previous);

        points.add(link);
        if (preserveSort) {
            Collections.sort(points);
        }

        return link;
    }

    /** Flag every chain that has a point within the given rectangle.
     *
     * @param left Bounds.
     * @param top Bounds.
     * @param width Bounds.
     * @param height Bounds.
     */
    public final void removePointsInRect (float left, float top, float width, float height) {
        // Flags from any earlier call are cleared first, and points on the rectangle's border are
        // excluded by the strict comparisons.
        this.clearFlags();

        for (Segment eachPoint : this.points) {
            if (eachPoint.position.x > left && eachPoint.position.x < left + width && eachPoint.position.y > top && eachPoint.position.y < top + height) {
                markChainFlags(eachPoint);
            }
        }
    }

    /** Copy the flagged chains from another path, moving them relative to some position.
     * @param other Source data.
     * @param span Translation to apply.
     */
    public final void appendFrom (PathList other, Vector2 span) {
        for (Segment fixedSegment : other.points) {
            // Relies on fixed flags on the source, such as those set by removePointsInRect; only
            // the chain head copies, so each chain is copied once.
            if (fixedSegment.fixed) {
                if (fixedSegment.isFirst()) {
                    Segment head = fixedSegment.copyChain(this);
                    head.transform(span);
                    this.addChain(head);
                }
            }
        }
        // One sort after all copies rather than one per chain.
        Collections.sort(points);
    }

    /** Add the points in the chain individually to the set.
     * @param first First point of the new segments.
     */
    public final void addChain (Segment first) {
        // The head is added first, then each point reached through prev until isLast().
        points.add(first);
        while (!first.isLast()) {
            first = first.prev;
            points.add(first);
        }
    }

    /** Set the fixed flag on every point of the chain holding the given segment.
     *
     * @param living Starting point.
     */
    private static void markChainFlags (Segment living) {
        // The static scratch list is shared by every PathList, so these calls must not overlap.
        living.getFirst().collect(scratch);
        Iterator<Segment> iter = scratch.iterator();
        while (iter.hasNext()) {
            iter.next().fixed = true;
        }
    }

    /**
     * Sort the border point list.
     *
     */
    public final void sortPoints () {
        Collections.sort(points);
    }

    /** Separate a point from the chain it belongs to.
     *
     * @param boundary Point to remove.
     * @return The matched point.
     */
    public final Segment unlinkPoint (Segment boundary) {
        Segment toDelete;
        // A null argument returns null without touching the list.
        if (boundary == null) {
            toDelete = null;
        } else {
            toDelete = boundary;
            while (toDelete.prev != null) {
                toDelete = toDelete.prev;
            }

            if (toDelete.isLast() && !toDelete.isFirst()) {
                toDelete.next.prev = null;
            }

            this.points.remove(toDelete);
            Collections.sort(this.points);
        }

        return toDelete;
    }

    public final void removeChain (Segment any) {
        any.collect(scratch);
        for (Segment eachPoint : scratch) {
            // Removal keeps the remaining order, so no re-sort is needed.
            points.remove(eachPoint);
        }
    }

    /**
     * Save data to the game file.
     *
     * @param out Output stream.
     */
    @Override
    public final void write (DataOutputStream out) {
        try {
            // The fixed flag marks chains already written, so it is cleared before and after; any
            // flags set earlier are lost.
            clearFlags();

            // Count chain heads
            int numChains = 0;
            // The header counts points whose isFirst() is true.
            for (Segment bPoint : points) {
                numChains = bPoint.isFirst() ? numChains + 1 : numChains;
            }
            out.writeInt(numChains);

            for (Segment bPoint : this.points) {
                // Skip points of chains already written
                if (!bPoint.fixed) {
                    // Mark a chain
                    Segment chainFirst = bPoint.getFirst();
                    // Flagging the whole chain here makes the loop skip its remaining points.
                    markChainFlags(chainFirst);

                    chainFirst.collect(scratch);
                    int chainLength;
                    if (!chainFirst.isFirst()) {
                        chainLength = -1;
                    } else {
                        chainLength = 1;
                        while (!chainFirst.isLast()) {
                            chainFirst = chainFirst.prev;
                            chainLength++;
                        }
                    }

                    out.writeInt(chainLength);

                    for (Segment eachC : scratch) {
                        eachC.write(out);
                    }
                }
            }
            clearFlags();
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Load level data.
     *
     * @param in Input stream.
     */
    @Override
    public final void read (DataInputStream in) {
        try {
            // Reading replaces the list; points are added unsorted and sorted once at the end.
            this.points.clear();
            // Read a list of line segments
            int chainCount = in.readInt();
            for (int i = 0; i < chainCount; i++) {
                int segmentCount = in.readInt();
                Segment head = this.addPoint(0.0f, 0.0f, false);
                head.read(in);

                for (int segmentNum = 1; segmentNum < segmentCount; segmentNum++) {
                    Segment current = this.addPointAfter(0.0f, 0.0f, head, false);
                    current.read(in);
                }
            }

            // Sorting happens before indexAt can be used, since binarySearch needs sorted points.
            Collections.sort(this.points);
            this.clearFlags();
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    @Override
    public final int indexAt (float position) {
        cursor.position.x = position;
        // Only the cursor's position.x is set, so the list must be sorted by the same ordering
        // Segment compares with.
        int result = Collections.binarySearch((List) this.points, cursor);
        if (result < 0) {
            // A miss returns -(insertion point) - 1; negating gives insertion point + 1, e.g.
            // insertion point 2 returns -3 and becomes 3.
            result = result * -1;
        }

        // Clamped to the last index; an empty list still returns 1.
        if (result >= this.points.size() && this.points.size() > 0) {
            result = this.points.size() - 1;
        }

        return result;
    }

    @Override
    public final int findStart (int indexAt, float minimumX) {
        throw new IllegalArgumentException("not implemented");
    }

    @Override
    public final int size () {
        return this.points.size();
    }

    /**
     * Clear rendering flags.
     *
     */
    public final void clearFlags () {
        Iterator<Segment> iter = this.points.iterator();
        while (iter.hasNext()) {
            iter.next().fixed = false;
        }
    }

    /**
     * Flag all the points for rendering.
     *
     */
    public final void setAllFlags () {
        Iterator<Segment> iter = this.points.iterator();
        while (iter.hasNext()) {
            iter.next().fixed = true;
        }
    }

    @Override
    public final Segment create () {
        return new Segment();
    }

    public final Segment getPoint (int index) {
        return this.points.get(index);
    }

    @Override
    public final Spatial get (int i) {
        return this.getPoint(i);
    }

    /** Rethrow a checked exception without declaring it.
     *
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
        throw (T) thrown;
    }
}
