package com.dorsavo.raven.state.daily.config;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class DailyConfigList {
  private Array<DailyConfigEntry> dailyConfig;

  public static DailyConfigList load(String filename) {
    com.badlogic.gdx.c.a f = e_2.e.b(filename);
    String dailyJson = f.m();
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
