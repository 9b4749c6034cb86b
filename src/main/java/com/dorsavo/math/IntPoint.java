package com.dorsavo.math;

/**
 * A mutable point with integer coordinates, also used as a bounding-box corner by the sprite
 * cutter (min grows down with fitMin, max grows up with fitMax).
 */
public final class IntPoint {
    public int x;
    public int y;

    public IntPoint() {
    }

    public IntPoint(IntPoint other) {
        set(other);
    }

    public IntPoint set(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public IntPoint set(IntPoint other) {
        return set(other.x, other.y);
    }

    /** Both coordinates at Integer.MAX_VALUE, the start of a minimum. */
    public IntPoint max() {
        return set(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public IntPoint zero() {
        return set(0, 0);
    }

    public IntPoint fitMin(int x, int y) {
        this.x = Math.min(this.x, x);
        this.y = Math.min(this.y, y);
        return this;
    }

    public IntPoint fitMax(int x, int y) {
        this.x = Math.max(this.x, x);
        this.y = Math.max(this.y, y);
        return this;
    }

    public IntPoint add(int x, int y) {
        return set(this.x + x, this.y + y);
    }

    public IntPoint sub(int x, int y) {
        return set(this.x - x, this.y - y);
    }

    /** Cells in the box from min to max, both corners included. */
    public static int area(IntPoint min, IntPoint max) {
        return (max.x - min.x + 1) * (max.y - min.y + 1);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
