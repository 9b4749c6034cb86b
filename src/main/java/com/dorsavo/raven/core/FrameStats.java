package com.dorsavo.raven.core;

import com.badlogic.gdx.utils.Json;

/**
 * Counters for one period. timeNs, idleNs, count, misses, bytes, fails and retries start at zero
 * by Java default.
 */
public final class FrameStats
{
    public long timeNs;
    public long idleNs;
    public int count;
    public int misses;
    public long bytes;
    public int fails;
    public int retries;
    public int maxDepth;
    public int steps;
    public long sum;
    public long last;

    public FrameStats()
    {
        this.maxDepth = 0;
        this.steps = 0;
        this.sum = 0L;
        this.last = 0L;
    }

    public final void reset()
    {
        this.timeNs = 0L;
        this.idleNs = 0L;
        this.count = 0;
        this.misses = 0;
        this.bytes = 0L;
        this.fails = 0;
        this.retries = 0;
        this.maxDepth = 0;
        this.steps = 0;
        this.sum = 0L;
        this.last = 0L;
    }

    /**
     * Adds into other first, then zeroes this; reversing the order would add zeros.
     */
    public final void flushInto(FrameStats other)
    {
        this.addInto(other);
        this.reset();
    }

    /**
     * Every counter is summed except two: maxDepth keeps the larger value, and last takes this
     * object's value even if it is zero.
     */
    public final void addInto(FrameStats other)
    {
        other.timeNs += this.timeNs;
        other.idleNs += this.idleNs;
        other.count += this.count;
        other.misses += this.misses;
        other.bytes += this.bytes;
        other.fails += this.fails;
        other.retries += this.retries;
        other.maxDepth = Math.max(other.maxDepth, this.maxDepth);
        other.steps += this.steps;
        other.sum += this.sum;
        other.last = this.last;
    }

    @Override
    public final String toString()
    {
        return new Json().prettyPrint(this);
    }
}
