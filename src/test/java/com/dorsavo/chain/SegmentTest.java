/*
 * Checks that Segment chains copy, shift and collect in order and leave the source untouched, and
 * that a segment's fields survive a write and read through data streams.
 */
package com.dorsavo.chain;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import java.io.*;
import org.junit.Test;

public class SegmentTest {
    /** A chain first -> prev -> ... as the code links it: the first point has no next. */
    private static Segment chain(float... xs) {
        Segment first = new Segment(xs[0], 0);
        // Each later point gets y 1 and is appended to first, so chain(1, 2, 3) holds (1,0), (2,1)
        // and (3,1).
        for (int i = 1; i < xs.length; i++) new Segment(xs[i], 1).appendTo(first);
        return first;
    }

    @Test
    public void chainCopiesAndTransformsInOrder() {
        Segment first = chain(1, 2, 3);
        Segment copy = first.copyChain(Segment::new);
        // Shifting the copy by (10,5) gives x 11 and 13 at the ends and y 6 in the middle, while
        // the source's first x staying 1 shows the copy has points of its own.
        copy.transform(new Vector2(10, 5));
        Array<Segment> points = copy.collect(new Array<>());
        assertEquals(3, points.size);
        assertEquals(11f, points.get(0).position.x, 0f);
        assertEquals(13f, points.get(2).position.x, 0f);
        assertEquals(6f, points.get(1).position.y, 0f);
        assertEquals(1f, first.position.x, 0f);
        assertEquals(13f, copy.maxLength(), 0f);
        // A middle point gives null from copyChain, and the last point's getFirst leads back to
        // the copy's head.
        assertNull(points.get(1).copyChain(Segment::new));
        assertSame(copy, points.get(2).getFirst());
    }

    @Test
    public void segmentSerializesItsFields() {
        Segment s = new Segment(4, 5);
        s.length = 7;
        s.alpha = 0.5f;
        s.solid = true;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.write(new DataOutputStream(out));
        Segment read = new Segment();
        read.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(5f, read.position.y, 0f);
        assertEquals(7f, read.length, 0f);
        assertEquals(0.5f, read.alpha, 0f);
        assertTrue(read.solid);
    }
}
