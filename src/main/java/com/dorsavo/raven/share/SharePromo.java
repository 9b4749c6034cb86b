package com.dorsavo.raven.share;

import com.dorsavo.raven.model.Hero;

/**
 Tracks the share promotion: whether it is active, whether the player
 tapped the share button, and whether the reward for sharing was granted.
 */
public final class SharePromo
    {
    private static final int MINIMUM_MAP_COMPLETES = 9;

    /** Was the sharing reward granted? */
    private boolean rewardGiven = false;
    /** Are we currently promoting sharing? */
    private boolean promoActive = false;
    /** Has the player tapped the share button? */
    private boolean shareTapped = false;

    /**
     * Turns the share buttons on only on the first call after stage 9 is complete. Later calls do
     * nothing while promoActive stays true, and every call does nothing once the reward is given.
     */
    public final void doPromoteCalc (Hero hero)
        {
        if (rewardGiven || !minLevelsCompleted(hero)) return;

        if (!promoActive)
            {
            promoActive = true;
            showShareButtons(hero);
            }
        }

    private void showShareButtons (Hero hero)
        {
        hero.getGameSettings().showShareButtons = true;
        }

    private boolean minLevelsCompleted (Hero hero)
        {
        // The constant is used as a stage index, so one stage's completion is checked, not a count
        // of stages.
        return hero.getStageState(MINIMUM_MAP_COMPLETES).complete;
        }

    /**
     * A reward is owed from the share tap until setRewardGiven(true). After that, doPromoteCalc
     * also returns at once.
     */
    public final boolean rewardOustanding ()
        {
        return shareTapped && !rewardGiven;
        }

    public final boolean isRewardGiven ()
        {
        return rewardGiven;
        }

    public final void setRewardGiven (boolean rewardGiven)
        {
        this.rewardGiven = rewardGiven;
        }

    public final boolean isPromoActive ()
        {
        return promoActive;
        }

    public final void setPromoActive (boolean promoActive)
        {
        this.promoActive = promoActive;
        }

    public final boolean isShareTapped ()
        {
        return shareTapped;
        }

    public final void setShareTapped (boolean shareTapped)
        {
        this.shareTapped = shareTapped;
        }
    }
