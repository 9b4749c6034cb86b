/*
 * Local settings with defaults of 75 for sound volume and 5 for the last loading duration, read by
 * SettingsLoader from JSON.
 */
package com.dorsavo.raven.state.settings;

public class GameSettings {
  private float soundVolume = 75f;

  private float lastLoadingDuration = 5f;


  public float getSoundVolume() {
    return soundVolume;
  }

  public void setSoundVolume(float soundVolume) {
    this.soundVolume = soundVolume;
  }

  public float getLastLoadingDuration() {
    return lastLoadingDuration;
  }

  public void setLastLoadingDuration(float lastLoadingDuration) {
    this.lastLoadingDuration = lastLoadingDuration;
  }
}
