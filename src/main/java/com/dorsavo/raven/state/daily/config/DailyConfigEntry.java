/*
 * Config for one daily: inclusive map and gold ranges plus cooldown hours.
 */
package com.dorsavo.raven.state.daily.config;

public final class DailyConfigEntry {
  public int minMapNum;
  public int maxMapNum;

  public int minGoldReward;
  public int maxGoldReward;

  public int cooldownInHours;
}
