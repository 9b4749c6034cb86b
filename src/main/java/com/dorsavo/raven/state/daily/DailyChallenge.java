/*
 * Tracks one daily challenge: activate picks a random map and bonus, complete stamps the finish
 * time, and timerReady applies the cooldown.
 */
package com.dorsavo.raven.state.daily;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.state.daily.config.DailyConfigEntry;

public final class DailyChallenge {
  private static final long MILLIS_PER_HOUR = 60*60*1000;

  /**
   * Transient, so serialization skips it; DailyManager.init attaches it before timerReady,
   * activate or calculateGoldReward can use it.
   */
  public transient DailyConfigEntry config;
  public int completionCount = 0;
  public int currentMap = 0;
  public long timeOfLastCompleteMillis = 0;
  public boolean active = false;
  public int bonusType = 0;
  public boolean justCompleted = false;


  public boolean timerReady() {
    final long timeNow = getCurrentTime();
    // With a 24-hour cooldown, a run finished at time T is ready again only once the clock passes
    // T + 86,400,000 ms.
    return completionCount == 0 || timeNow > timeOfLastCompleteMillis + MILLIS_PER_HOUR*config.cooldownInHours;
  }

  public void activate() {
    if (!active) {
      active = true;
      currentMap = MathUtils.random(config.minMapNum, config.maxMapNum);
      bonusType = MathUtils.random(0, 3);
    }
  }

  public void complete() {
    active = false;
    justCompleted = true;
    completionCount++;
    timeOfLastCompleteMillis = getCurrentTime();
  }

  public int calculateGoldReward() {
    // Rounds down to a multiple of 10, e.g. 157 becomes 150.
    return MathUtils.random(config.minGoldReward, config.maxGoldReward)/10*10;
  }

  private long getCurrentTime() {
    return System.currentTimeMillis();
  }

}
