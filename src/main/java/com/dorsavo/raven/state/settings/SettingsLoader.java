package com.dorsavo.raven.state.settings;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.c_2;

public final class SettingsLoader {
  public static GameSettings load() {
    GameSettings settings;

    try {
      com.badlogic.gdx.c.a localStateFile = e_2.e.c("localState.data");
      String content;
      String json = localStateFile.e() && !(content = localStateFile.m()).isEmpty() ? c_2.b(content) : "";

      if (!json.isEmpty()) {
        Json decoder = new Json();
        settings = decoder.fromJson(GameSettings.class, json);
      } else {
        settings = new GameSettings();
      }
    } catch (Exception e) {
      e_2.a.b("LOCAL_STATE", "Failed to read or parse localState.data");
      settings = new GameSettings();
    }

    return settings;
  }
}
