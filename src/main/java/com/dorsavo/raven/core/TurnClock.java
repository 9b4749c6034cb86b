/*
 * Drives the world's turnTime along a three-stage curve away from a base frame time and back.
 * schedule installs an Action when there is none, the current one is done, or the new one would
 * run longer; update advances that Action one phase step per call and always writes clockTime to
 * the owner's turnTime; reset returns to the base and drops the Action. Action is an inner class,
 * so its remainingTime reads the clock's live clockTime.
 */
package com.dorsavo.raven.core;

public final class TurnClock
{
    /**
     * The base value: clockTime starts here, reset returns here, and the DELAYED phase climbs back
     * up to it.
     */
    public static float frameTime = 0.016666668f;
    /**
     * Phases run in this order, ABSOLUTE through DONE, advanced by update.
     */
    public static int PHASE_ABSOLUTE = 0;
    public static int PHASE_RELATIVE = 1;
    public static int PHASE_DELAYED = 2;
    public static int PHASE_DONE = 3;
    public GameWorld owner;
    public Action current;
    public float clockTime;

    public TurnClock(final GameWorld ownerWorld)
    {
        this.owner = ownerWorld;
        this.reset();
    }

    /**
     * A new action that would finish sooner than the current one is dropped. Example: the current
     * action needs 0.5 s and the new one 1.2 s, so the new one replaces it.
     */
    public final void schedule(final float scale, final float interval, final float offset, final float startTime)
    {
        final Action next = this.new Action(scale, interval, offset, startTime);

        if (this.current == null || this.current.phase == TurnClock.PHASE_DONE || this.current.remainingTime() < next.remainingTime())
        {
            this.current = next;
            this.current.remainingTime();
        }
    }

    /**
     * Runs the current action's curve for delta seconds, as remainingTime measures it: clockTime
     * moves to startTime at scale a second, holds there for offset seconds, then returns to
     * frameTime at interval a second. The result goes to owner.turnTime.
     */
    public final void update(final float delta)
    {
        final Action action = this.current;
        if (action != null && action.phase != TurnClock.PHASE_DONE)
        {
            if (action.phase == TurnClock.PHASE_ABSOLUTE)
            {
                final float step = action.scale * delta;
                // Snaps to startTime when within one step, so it never overshoots. Example: scale
                // 0.1 and delta 0.0167 give step 0.00167; a gap of 0.0117 is larger, so clockTime
                // moves 0.00167 toward startTime.
                if (Math.abs(action.startTime - this.clockTime) <= step)
                {
                    this.clockTime = action.startTime;
                    action.phase = TurnClock.PHASE_RELATIVE;
                }
                else
                {
                    // signum picks the direction, so startTime may lie above or below clockTime.
                    this.clockTime += Math.signum(action.startTime - this.clockTime) * step;
                }
            }
            else if (action.phase == TurnClock.PHASE_RELATIVE)
            {
                // offset is counted down in place, so remainingTime later sees only what is left.
                action.offset -= delta;
                if (action.offset <= 0.0f)
                {
                    action.phase = TurnClock.PHASE_DELAYED;
                }
            }
            else
            {
                // If startTime was at or above frameTime, the first pass here reaches the cap and
                // ends the action.
                this.clockTime += action.interval * delta;
                if (this.clockTime >= TurnClock.frameTime)
                {
                    this.clockTime = TurnClock.frameTime;
                    action.phase = TurnClock.PHASE_DONE;
                }
            }
        }
        // Runs even with no active action, so turnTime always mirrors clockTime after update.
        this.owner.turnTime = this.clockTime;
    }

    public static float getFrameTime()
    {
        return TurnClock.frameTime;
    }

    public final void reset()
    {
        this.clockTime = TurnClock.frameTime;
        this.owner.turnTime = this.clockTime;
        // Any scheduled action is dropped.
        this.current = null;
    }

    public final class Action
    {
        float scale;
        float offset;
        float startTime;
        public float interval;
        public int phase;

        public Action(final float timeScale, final float stepWidth, final float startOffset, final float absoluteStart)
        {
            this.scale = timeScale;
            this.interval = stepWidth;
            this.offset = startOffset;
            this.startTime = absoluteStart;
            this.phase = TurnClock.PHASE_ABSOLUTE;
        }

        /**
         * Seconds left from the current phase, using the clock's present clockTime. Example in
         * ABSOLUTE with clockTime 0.0167, startTime 0.005, scale 0.1, offset 0.5 and interval
         * 0.02: 0.0117 / 0.1 = 0.117, plus 0.5, plus 0.0117 / 0.02 = 0.583, about 1.2. DONE gives
         * 0.
         */
        public final float remainingTime()
        {
            float total = 0.0f;

            if (this.phase != TurnClock.PHASE_DONE)
            {
                if (this.phase == TurnClock.PHASE_ABSOLUTE)
                {
                    total += Math.abs(TurnClock.this.clockTime - this.startTime) / this.scale + this.offset + (TurnClock.frameTime - this.startTime) / this.interval;
                }

                if (this.phase == TurnClock.PHASE_RELATIVE)
                {
                    total += this.offset + (TurnClock.frameTime - this.startTime) / this.interval;
                }

                if (this.phase == TurnClock.PHASE_DELAYED)
                {
                    total += (TurnClock.frameTime - TurnClock.this.clockTime) / this.interval;
                }
            }

            return total;
        }
    }
}
