/*
 * Tests SortedSpatialList with circles of radius 10 laid on the x axis. Range queries must return
 * the circles whose extent overlaps the range, in ascending x, whatever the insertion order. A
 * list written to a data stream and read into an empty list must come back sorted.
 */
package com.dorsavo.spatial;

import static org.junit.Assert.*;

import java.io.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SortedSpatialListTest {
    private static SortedSpatialList<SpatialCircle> list(float... xs) {
        SortedSpatialList<SpatialCircle> list = new SortedSpatialList<>(SpatialCircle.class);
        for (float x : xs) {
            SpatialCircle c = new SpatialCircle();
            c.position.set(x, 0);
            c.radius = 10;
            list.add(c);
        }
        return list;
    }

    private static List<Float> xs(Iterable<SpatialCircle> found) {
        List<Float> out = new ArrayList<>();
        for (SpatialCircle c : found) out.add(c.position.x);
        return out;
    }

    @Test
    public void rangeQueryReturnsItemsOverlappingTheRangeInOrder() {
        SortedSpatialList<SpatialCircle> list = list(900, 0, 300, 100, 200, 2000);
        // Query 95..305 keeps 100, 200 and 300 but not 0 or 900, since 0's circle ends at 10 and
        // 900's starts at 890. Query 895..896 finds 900 alone. Query 1000..1500 lies between 900's
        // end at 910 and 2000's start at 1990.
        assertEquals(List.of(100f, 200f, 300f), xs(list.query(95, 305)));
        assertEquals(List.of(900f), xs(list.query(895, 896)));
        assertEquals(List.of(), xs(list.query(1000, 1500)));
    }

    @Test
    public void emptyListQueriesNothingAndSerializedListReadsBackSorted() throws Exception {
        assertEquals(List.of(), xs(list().query(0, 100)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        list(50, 10, 30).write(new DataOutputStream(out));
        SortedSpatialList<SpatialCircle> read = list();
        // The list was written from input 50, 10, 30 and is read into an empty list, so item 0
        // must be 10 and item 2 must be 50.
        read.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(3, read.size());
        assertEquals(10f, read.getItem(0).position.x, 0f);
        assertEquals(50f, read.getItem(2).position.x, 0f);
    }
}
