/*
 * Level-up gold rewards with a per-reward given flag and fields for showing a pending reward.
 */
package com.dorsavo.raven.state.reward;

import com.dorsavo.raven.model.Hero;

public final class LevelRewards {
  public static final int NUMBER_OF_REWARDS = 2;
  /**
   * Parallel to GOLD_REWARD_AMOUNT: reward 0 is 200 gold at level 5, reward 1 is 1600 at level 10.
   */
  public static final int[] LEVEL_TO_GIVE_REWARD = new int[] {
    5,
    10,
  };
  public static final int[] GOLD_REWARD_AMOUNT = new int[] {
    200,
    1600,
  };

  public boolean[] rewardGiven = new boolean[NUMBER_OF_REWARDS];
  public boolean showRewardPending = false;
  public int showRewardAmount = 0;


  public LevelRewards() {
    for (int i=0; i<NUMBER_OF_REWARDS; i++) {
      rewardGiven[i] = false;
    }
  }

  public void doRewardCalculation(Hero state) {
  }
}
