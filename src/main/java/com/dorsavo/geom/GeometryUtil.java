/*
 * Stateless 2D helpers on libGDX Vector2 and raw float coordinates: integer and angle wrapping,
 * point-to-segment distance, inclusive and strict segment intersection, orientation and
 * point-in-triangle tests, plus two easing helpers. The only state shared between calls is the
 * pair of scratch vectors that pointSegmentDistance overwrites each time; the intersection methods
 * write only into vectors the caller passes in.
 */
package com.dorsavo.geom;

import com.badlogic.gdx.math.Vector2;

public final class GeometryUtil {
    private static Vector2 scratchA = new Vector2(), scratchB = new Vector2();

    /**
     * The result lies in [0, mod) for a positive mod, unlike Java's % which keeps the dividend's
     * sign: for i = -3 and mod = 5, i % mod is -3 and mod - 3 gives 2, while exact multiples such
     * as -10 give 0.
     */
    public static int positiveMod(final int i, final int mod) {
        return i > 0
                ? i % mod
                : i % mod == 0 ? 0 : mod - -(i % mod)
                ;
    }

    /**
     * Returns the shortest signed turn from a1 to a2 in degrees, after wrapping both into [0,
     * 360). For a1 = 350 and a2 = 10 the increasing path is 20 and the other is 340, so 20 is
     * returned; swapping the arguments gives -20. A tie of exactly 180 returns -180, and equal
     * angles return 0.
     */
    public static float angleDifference(final float a1, final float a2) {

        float angle1 = (float) signedMod(a1, 360);
        float angle2 = (float) signedMod(a2, 360);
        if (angle1 < 0) angle1 += 360;
        if (angle2 < 0) angle2 += 360;
        float clockwise, counter;
        if (angle2 >= angle1) {
            clockwise = angle2 - angle1;
            counter = 360 - angle2 + angle1;
        } else {
            clockwise = 360 - angle1 + angle2;
            counter = angle1 - angle2;
        }
        return clockwise < counter ? clockwise : -counter;

    }

    /**
     * Works on the magnitude and truncates n / max: n = -725 and max = 360 give p ≈ 2.01 and 725 -
     * 2 * 360 = 5, so -5 is returned. Magnitudes below max come back unchanged.
     */
    public static double signedMod(double n, final double max) {
        final double sign = n < 0 ? -1 : 1;
        if (n < 0) n *= -1;
        final double p = n / max;
        return p < 1 ? sign * n : sign * (n - ((int) p * max));
    }

    /**
     * Projects point onto the segment's direction and clamps the projection to the two ends. A
     * segment whose squared length is at most 1e-6 is treated as the single point end1.
     */
    public static float pointSegmentDistance(final Vector2 point, final Vector2 end1, final Vector2 end2) {
        final float d_squared = end1.dst2(end2);
        if (d_squared > 1e-6) {
            scratchA.set(point).sub(end1);
            scratchB.set(end2).sub(end1);
            final Vector2 v = scratchA;
            final Vector2 w = scratchB;
            final float c1 = (v.x * w.x) + (v.y * w.y);
            if (c1 < 0) return point.dst(end1);
            // c2 is the projection as a fraction of the segment length. For point (1,1) on segment
            // (0,0)-(2,0), c1 = 2 and c2 = 0.5, so the nearest point is (1,0) and the distance is
            // 1.
            final float c2 = c1 / d_squared;
            if (c2 > 1) return point.dst(end2);
            w.scl(c2);
            w.add(end1);
            return point.dst(w);
        } else {
            return point.dst(end1);
        }
    }

    /**
     * On success the crossing point is written into intersection_dst; on failure that vector is
     * left as it was.
     */
    public static boolean segmentIntersectPoint(
            final Vector2 intersection_dst,
            final float ax, final float ay, final float bx, final float by,
            final float cx, final float cy, final float dx, final float dy
    ) {
        Vector2 i = intersection_dst;
        final float aaY = by - ay;
        final float aaX = bx - ax;
        final float bbY = dy - cy;
        final float bbX = dx - cx;
        final float det = (aaX * bbY) - (aaY * bbX);
        final float ccY = cy - ay;
        final float ccX = cx - ax;
        if (det == 0) {
            // parallel or collinear segments count as not intersecting
            if (((aaY * ccX) - (aaX * ccY)) == 0)
                return false;
            return false;
        } else {
            // s and t solve A + s*(B-A) = C + t*(D-C) by Cramer's rule, and both must lie in [0,
            // 1] with the ends included, so segments that only touch at an endpoint count. For
            // A(0,0)-B(2,2) and C(0,2)-D(2,0), det = -8, s = t = 0.5, and the point is (1,1).
            float s = ((bbY * ccX) - (bbX * ccY)) / det;
            float t = ((ccX * aaY) - (ccY * aaX)) / det;
            if (s >= 0 && s <= 1 && t >= 0 && t <= 1) {
                i.set(ax + (s * aaX), ay + (s * aaY));
                return true;
            } else return false;

        }
    }

    /**
     * This runs the same test as segmentIntersectPoint but also writes (s, t), the fraction along
     * each segment, into parameters_dst. Neither destination is touched on failure.
     */
    public static boolean segmentIntersectParams(
            final Vector2 intersection_dst,
            final Vector2 parameters_dst,
            final float ax, final float ay, final float bx, final float by,
            final float cx, final float cy, final float dx, final float dy
    ) {
        Vector2 i = intersection_dst;
        Vector2 p = parameters_dst;
        final float aaY = by - ay;
        final float aaX = bx - ax;
        final float bbY = dy - cy;
        final float bbX = dx - cx;
        final float det = (aaX * bbY) - (aaY * bbX);
        final float ccY = cy - ay;
        final float ccX = cx - ax;
        if (det == 0) {
            // parallel or collinear segments count as not intersecting
            if (((aaY * ccX) - (aaX * ccY)) == 0)
                return false;
            return false;
        } else {
            float s = ((bbY * ccX) - (bbX * ccY)) / det;
            float t = ((ccX * aaY) - (ccY * aaX)) / det;
            if (s >= 0 && s <= 1 && t >= 0 && t <= 1) {
                i.set(ax + (s * aaX), ay + (s * aaY));
                p.set(s, t);
                return true;
            } else return false;

        }
    }

    /**
     * Checks the sign of the shoelace sum, which is twice the signed area: it is positive when a,
     * b, c turn counterclockwise with y up. Collinear or repeated points return false.
     */
    public static boolean isCounterClockwise(final Vector2 a, final Vector2 b, final Vector2 c) {
        return (a.x * b.y) - (a.y * b.x) + (b.x * c.y) - (b.y * c.x) + (c.x * a.y) - (c.y * a.x) > 0;
    }

    /**
     * Compares the signs of two cross products to place p3 and p4 against the infinite line
     * through p1 and p2. The result is true when both lie on one side or either lies exactly on
     * the line.
     */
    private static boolean onSameSide(
            final float p1x, final float p1y, final float p2x, final float p2y,
            final float p3x, final float p3y, final float p4x, final float p4y
    ) {
        final float x1 = (p1x - p2x);
        final float y1 = (p1y - p2y);
        final float x2 = (p3x - p2x);
        final float y2 = (p3y - p2y);
        final float d1 = x2 * y1 - x1 * y2;
        final float x3 = (p4x - p2x);
        final float y3 = (p4y - p2y);
        final float d2 = x3 * y1 - x1 * y3;
        return d1 * d2 >= 0;
    }

    public static boolean segmentsIntersect(
            final float p1x, final float p1y, final float p2x, final float p2y,
            final float p3x, final float p3y, final float p4x, final float p4y
    ) {
        // This is a strict test: each segment's ends must straddle the other's line. Touching at
        // an endpoint and collinear overlap both return false here, unlike segmentIntersectPoint.
        return !onSameSide(p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y) && !onSameSide(p3x, p3y, p4x, p4y, p1x, p1y, p2x, p2y);
    }

    /**
     * True if (p4x, p4y) lies inside or on the triangle p1, p2, p3.
     */
    public static boolean segmentsCross(
            final float p1x, final float p1y, final float p2x, final float p2y,
            final float p3x, final float p3y, final float p4x, final float p4y
    ) {
        // p4 is tested against each edge in turn, and must lie on the same side as the vertex
        // opposite that edge.
        return onSameSide(p2x, p2y, p3x, p3y, p1x, p1y, p4x, p4y)
                && onSameSide(p1x, p1y, p3x, p3y, p2x, p2y, p4x, p4y)
                && onSameSide(p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y);
    }

    public static float easeOutExp(final float time) {
        // Computes 1 - 2^(-2 * time), which gives 0 at time 0, 0.5 at 0.5 and 0.75 at 1, and
        // approaches 1 as time grows.
        return (float) (1.0 - 1.0 / Math.pow(2, (float) time / 1 * 2));
    }

    public static float clamp01(final float i) {
        return i < 0 ? 0 : i > 1 ? 1 : i;
    }

}
