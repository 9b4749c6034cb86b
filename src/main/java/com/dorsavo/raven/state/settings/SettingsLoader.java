/*
 * Reads GameSettings from the Base64-encoded JSON file localState.data in local storage, falling
 * back to defaults when it is missing, empty or unreadable.
 */
package com.dorsavo.raven.state.settings;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Base64Coder;

public final class SettingsLoader {
  public static GameSettings load() {
    GameSettings settings;

    try {
      FileHandle localStateFile = Gdx.files.local("localState.data");
      String content;
      // content is read only when the file exists, so an absent file yields an empty string
      // without touching it.
      String json = localStateFile.exists() && !(content = localStateFile.readString()).isEmpty() ? Base64Coder.decodeString(content) : "";

      if (!json.isEmpty()) {
        Json decoder = new Json();
        settings = decoder.fromJson(GameSettings.class, json);
      } else {
        settings = new GameSettings();
      }
    } catch (Exception e) {
      Gdx.app.error("LOCAL_STATE", "Failed to read or parse localState.data");
      settings = new GameSettings();
    }

    return settings;
  }
}
