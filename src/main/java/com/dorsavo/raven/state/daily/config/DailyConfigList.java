/*
 * Loads the daily configuration from an internal file with libGDX Json, which fills the
 * dailyConfig array by reflection, and exposes its entries by index.
 */
package com.dorsavo.raven.state.daily.config;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class DailyConfigList {
  private Array<DailyConfigEntry> dailyConfig;

  public static DailyConfigList load(String filename) {
    FileHandle f = Gdx.files.internal(filename);
    String dailyJson = f.readString();
    Json decoder = new Json();
    return decoder.fromJson(DailyConfigList.class, dailyJson);
  }

  public DailyConfigEntry get(int index) {
    return dailyConfig.get(index);
  }

  public int size() {
    return dailyConfig.size;
  }
}
