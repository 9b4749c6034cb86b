/*
 * Pins GeometryUtil's segment tests, intersection parameters, orientation, point-to-segment
 * distance and positive modulo to small hand-worked cases.
 */
package com.dorsavo.geom;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

public class GeometryUtilTest {
    @Test
    public void segmentIntersectionGivesPointAndParameters() {
        Vector2 at = new Vector2(), params = new Vector2();
        // (0,0)-(4,0) meets the vertical (1,-1)-(1,3) at (1,0): 1 of 4 along the first and 1 of 4
        // up from -1 to 3, hence both 0.25.
        assertTrue(GeometryUtil.segmentIntersectParams(at, params, 0, 0, 4, 0, 1, -1, 1, 3));
        assertEquals(1f, at.x, 1e-6f);
        assertEquals(0f, at.y, 1e-6f);
        assertEquals(0.25f, params.x, 1e-6f);
        assertEquals(0.25f, params.y, 1e-6f);
        // x 5 lies past the first segment's end at 4, and the next pair is parallel at y 1, so
        // neither has a point.
        assertFalse(GeometryUtil.segmentIntersectPoint(at, 0, 0, 4, 0, 5, -1, 5, 1));
        assertFalse(GeometryUtil.segmentIntersectPoint(at, 0, 0, 4, 0, 0, 1, 4, 1));
        assertTrue(GeometryUtil.segmentsIntersect(0, 0, 2, 2, 0, 2, 2, 0));
        assertFalse(GeometryUtil.segmentsIntersect(0, 0, 2, 0, 3, -1, 3, 1));
    }

    @Test
    public void crossingCountsTouchesAndOrientationDistanceAndModuloHold() {
        // (0,4)-(1,1) stops above y 0 yet is expected to count; its line meets y 0 at x 4/3,
        // inside 0..4, while the (3,3) case meets it at x 12; the touch at (2,0) also counts.
        assertTrue(GeometryUtil.segmentsCross(0, 0, 4, 0, 0, 4, 1, 1));
        assertTrue(GeometryUtil.segmentsCross(0, 0, 4, 0, 0, 4, 2, 0));
        assertFalse(GeometryUtil.segmentsCross(0, 0, 4, 0, 0, 4, 3, 3));
        assertTrue(GeometryUtil.isCounterClockwise(new Vector2(0, 0), new Vector2(1, 0), new Vector2(0, 1)));
        assertEquals(1f, GeometryUtil.pointSegmentDistance(new Vector2(2, 1), new Vector2(0, 0), new Vector2(4, 0)), 1e-6f);
        // Java's % would give -1 here; the expected 3 is -1 + 4.
        assertEquals(3, GeometryUtil.positiveMod(-1, 4));
    }
}
