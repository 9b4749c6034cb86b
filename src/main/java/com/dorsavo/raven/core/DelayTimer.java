/*
 * Holds a last tick time, a fired flag and a reference to the FrameStats given at construction.
 */
package com.dorsavo.raven.core;

public final class DelayTimer
{
    public long lastTick;
    public boolean fired;
    public FrameStats stats;

    public DelayTimer(final FrameStats kernelStats)
    {
        this.fired = false;
        this.stats = kernelStats;
    }
}
