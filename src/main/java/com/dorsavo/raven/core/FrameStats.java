/*
 * Holds one period's game counters and moves them between periods: addInto merges this period into
 * another, flushInto merges and then zeroes this one, set copies another outright, and reset
 * zeroes all eleven fields. toString prints every public field as JSON through libGDX reflection.
 */
package com.dorsavo.raven.core;

import com.badlogic.gdx.utils.Json;

/**
 * Counters for one period. mobPoints, hintTimer, pickups, expSpawned, specialSpawns, remaining and
 * kills start at zero by Java default.
 */
public final class FrameStats
{
    public long mobPoints;
    public long hintTimer;
    public int pickups;
    public int expSpawned;
    public long specialSpawns;
    public int remaining;
    public int kills;
    /**
     * Merged as a maximum in addInto, not summed.
     */
    public int maxDepth;
    public int starsCollected;
    public long sum;
    /**
     * addInto overwrites the target's value with this one rather than adding.
     */
    public long last;

    public FrameStats()
    {
        this.maxDepth = 0;
        this.starsCollected = 0;
        this.sum = 0L;
        this.last = 0L;
    }

    /**
     * Leaves every counter at the same zeros a new instance has.
     */
    public final void reset()
    {
        this.mobPoints = 0L;
        this.hintTimer = 0L;
        this.pickups = 0;
        this.expSpawned = 0;
        this.specialSpawns = 0L;
        this.remaining = 0;
        this.kills = 0;
        this.maxDepth = 0;
        this.starsCollected = 0;
        this.sum = 0L;
        this.last = 0L;
    }

    /**
     * Copies every counter of other into this.
     */
    public final void set(FrameStats other)
    {
        this.mobPoints = other.mobPoints;
        this.hintTimer = other.hintTimer;
        this.pickups = other.pickups;
        this.expSpawned = other.expSpawned;
        this.specialSpawns = other.specialSpawns;
        this.remaining = other.remaining;
        this.kills = other.kills;
        this.maxDepth = other.maxDepth;
        this.starsCollected = other.starsCollected;
        this.sum = other.sum;
        this.last = other.last;
    }

    public final void flushInto(FrameStats other)
    {
        // Order matters: resetting first would add only zeros.
        this.addInto(other);
        this.reset();
    }

    /**
     * Example: other.maxDepth 5 and this.maxDepth 3 leave 5; other.sum 10 plus this.sum 4 gives
     * 14; other.last becomes this.last. This instance is left unchanged.
     */
    public final void addInto(FrameStats other)
    {
        other.mobPoints += this.mobPoints;
        other.hintTimer += this.hintTimer;
        other.pickups += this.pickups;
        other.expSpawned += this.expSpawned;
        other.specialSpawns += this.specialSpawns;
        other.remaining += this.remaining;
        other.kills += this.kills;
        other.maxDepth = Math.max(other.maxDepth, this.maxDepth);
        other.starsCollected += this.starsCollected;
        other.sum += this.sum;
        other.last = this.last;
    }

    @Override
    public final String toString()
    {
        return new Json().prettyPrint(this);
    }
}
