/*
 * Tracks one slot's attempt count and failed flag: exhausted at three or more attempts, fresh only
 * at zero attempts with no failure.
 */
package com.dorsavo.raven.core;

public final class Attempt
{
    public int attempts;
    public boolean failed;

    public Attempt()
    {
        this.failed = false;
    }

    public final boolean isExhausted()
    {
        return this.attempts >= 3;
    }

    public final boolean isFresh()
    {
        return this.attempts == 0 && !this.failed;
    }

    @Override
    public final String toString()
    {
        return this.failed ? ("failed-" + this.attempts) : ("unfailed-" + this.attempts);
    }
}
