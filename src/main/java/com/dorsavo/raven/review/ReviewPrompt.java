package com.dorsavo.raven.review;

import com.dorsavo.raven.model.Hero;

/** Decides when to prompt the player for a review. */
public final class ReviewPrompt
    {
    private static final int MINIMUM_MAP_COMPLETES = 7;
    /** Milliseconds in one day. */
    private static final long MILLIS_PER_DAY = 86_400_000L;

    /** Once set, no further prompts are scheduled. */
    public boolean done = false;
    /** Is a prompt awaiting display? */
    public boolean pendingShow = false;
    /** How many times a prompt has been scheduled. 0 = never. */
    public int askCount = 0;
    /** Timestamp of the most recent review prompt, used to delay the next one. */
    public long timeOfLastAsk = 0;

    /**
     * Schedules a prompt once stage 7 is complete and the wait has passed. Each success raises
     * askCount, so this repeats every three days until done is set.
     */
    public final void doReviewCalculation (Hero hero)
        {
        if (done) return;

        if (minLevelsCompleted(hero) && timingPasses())
            {
            pendingShow = true;
            askCount++;
            timeOfLastAsk = getCurrentTime();
            }
        }

    private boolean minLevelsCompleted (Hero hero)
        {
        // MINIMUM_MAP_COMPLETES is used as a stage index, so only that one stage's completion is
        // checked, not a count of stages.
        return hero.getStageState(MINIMUM_MAP_COMPLETES).complete;
        }

    /** The first prompt may come at once; later ones wait three days. */
    private boolean timingPasses ()
        {
        // The check is strictly greater: with timeOfLastAsk 0, the next prompt is allowed only
        // after 259,200,000 ms.
        return askCount == 0 || getCurrentTime() > timeOfLastAsk + (3L * MILLIS_PER_DAY);
        }

    private long getCurrentTime ()
        {
        return System.currentTimeMillis();
        }
    }
