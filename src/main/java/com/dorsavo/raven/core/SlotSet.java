/*
 * Holds exactly three Attempt slots plus dirty and flagged flags; reset, countFilled, copyFrom and
 * toString all walk indexes 0 to 2.
 */
package com.dorsavo.raven.core;

import com.badlogic.gdx.utils.Array;

public final class SlotSet
{
    public boolean dirty;
    public boolean flagged;
    public Array<Attempt> slots;

    public SlotSet()
    {
        this.dirty = false;
        this.flagged = false;
        this.slots = new Array<>();

        for (int i = 0; i < 3; ++i)
        {
            this.slots.add(new Attempt());
        }
    }

    /**
     * Indexes outside 0 to 2 make libGDX Array.get throw IndexOutOfBoundsException.
     */
    public final Attempt getSlot(final int index)
    {
        return this.slots.get(index);
    }

    /**
     * Clears dirty and every slot but leaves flagged, which GameWorld.setHeroic sets.
     */
    public final void reset()
    {
        this.dirty = false;

        for (int i = 0; i < 3; ++i)
        {
            final Attempt attempt = this.slots.get(i);
            attempt.failed = false;
            attempt.attempts = 0;
        }
    }

    /**
     * Counts exhausted slots: attempts of 3, 0 and 5 give 2.
     */
    public final int countFilled()
    {
        int count = 0;

        for (int i = 0; i < 3; ++i)
        {
            if (this.getSlot(i).isExhausted())
            {
                ++count;
            }
        }

        return count;
    }

    /**
     * Copies failed and attempts from other's slots into this one's; dirty and flagged are not
     * copied.
     */
    public final void copyFrom(final SlotSet other)
    {
        for (int i = 0; i < 3; ++i)
        {
            final Attempt source = this.slots.get(i);
            final Attempt destination = other.slots.get(i);
            source.failed = destination.failed;
            source.attempts = destination.attempts;
        }
    }

    @Override
    public final String toString()
    {
        // Example output: GGS[unfailed-0,failed-3,unfailed-1].
        final StringBuilder sb = new StringBuilder();
        sb.append("GGS[");

        for (int i = 0; i < 3; ++i)
        {
            if (i != 0)
            {
                sb.append(",");
            }

            sb.append(this.slots.get(i).toString());
        }

        sb.append("]");
        return sb.toString();
    }
}
