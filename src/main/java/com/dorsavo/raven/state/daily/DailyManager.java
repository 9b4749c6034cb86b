/*
 * Holds the saved daily challenge states and joins them with the configuration from
 * data/dailyConfig.json. init must run first: it appends fresh states until there is one per
 * config entry, then gives the i-th state the i-th entry. Lookups return the first active
 * challenge on a map or the first awaiting its reward.
 */
package com.dorsavo.raven.state.daily;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.state.daily.config.DailyConfigList;

public final class DailyManager {
  Array<DailyChallenge> dailies = new Array<DailyChallenge>();


  public void init() {
    DailyConfigList configList = loadConfig();

    // Padding comes before attaching so every state has an entry to receive.
    addMissingDailyState(configList);
    attachConfig(configList);
  }

  public boolean isActiveDaily(int level) {
    for(DailyChallenge dc: dailies) {
      if (dc.currentMap == level && dc.active) return true;
    }
    return false;
  }

  public DailyChallenge getDaily(int level) {
    for(DailyChallenge dc: dailies) {
      if (dc.currentMap == level && dc.active) return dc;
    }
    return null;
  }


  private void addMissingDailyState(DailyConfigList configList) {
    int missingEntries = configList.size() - dailies.size;

    for (int i=0; i<missingEntries; i++) {
      dailies.add(new DailyChallenge());
    }
  }

  private void attachConfig(DailyConfigList configList) {
    for (int i=0; i<dailies.size; i++) {
      dailies.get(i).config = configList.get(i);
    }
  }

  private DailyConfigList loadConfig() {
    return DailyConfigList.load("data/dailyConfig.json");
  }


  public int size() {
    return dailies.size;
  }

  public DailyChallenge get(int index) {
    return dailies.get(index);
  }

  public Array<DailyChallenge> getAll() {
    return dailies;
  }


  /**
   * Gauntlet gates never count as daily maps.
   */
  public boolean isActiveDaily(Gate g) {
    if (g.isGauntlet()) return false;

    return isActiveDaily(g.index);
  }

  public DailyChallenge getDaily(Gate g) {
    if (g.isGauntlet()) return null;

    return getDaily(g.index);
  }

  public boolean rewardPending() {
    return getPendingReward() != null;
  }

  /**
   * justCompleted is set by DailyChallenge.complete and is not cleared here, so the same challenge
   * stays pending.
   */
  public DailyChallenge getPendingReward() {
    for (DailyChallenge dc: dailies) {
      if (dc.justCompleted) return dc;
    }

    return null;
  }
}
