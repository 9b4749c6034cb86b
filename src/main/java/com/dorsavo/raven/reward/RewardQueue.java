/*
 * Collects reward entries for display and turns a finished daily quest into a gold entry; callers
 * should check rewardPending before popReward or peekReward, since the libGDX Array throws on pop
 * or peek when empty.
 */
package com.dorsavo.raven.reward;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.state.daily.DailyManager;

/** Pending rewards waiting to be shown, taken newest first. */
public final class RewardQueue
    {
    public static final String DAILY_COMPLETE_MESSAGE = "Quest complete!";

    private Array<RewardEntry> rewards = new Array<>();

    public final boolean rewardPending ()
        {
        return rewards.size != 0;
        }

    public final RewardEntry popReward ()
        {
        return rewards.pop();
        }

    public final RewardEntry peekReward ()
        {
        return rewards.peek();
        }

    public final void calculateRewardsFromDailies (DailyManager dailyManager)
        {
        if (dailyManager.rewardPending())
            {
            int goldReward = dailyManager.getPendingReward().calculateGoldReward();
            RewardEntry reward = new RewardEntry(DAILY_COMPLETE_MESSAGE, goldReward);

            // Clearing justCompleted on the pending reward marks it handled once its gold entry
            // has been built.
            dailyManager.getPendingReward().justCompleted = false;
            addReward(reward);
            }
        }

    public final void addReward (RewardEntry reward)
        {
        rewards.add(reward);
        }
    }
