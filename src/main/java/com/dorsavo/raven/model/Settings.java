/*
 * Holds the player's audio volumes and on/off options, defaulting to 75 for both volumes with all
 * four options enabled.
 */
package com.dorsavo.raven.model;

public final class Settings {
  /**
   * Volumes are percentages; SettingsApplier divides them by 100, so 75 becomes 0.75.
   */
  public float soundVolume;  // in units % volume
  public float musicVolume;  // in units % volume
  public boolean showHints;
  public boolean showShareButtons;
  public boolean autocastRavens;
  public boolean autocastTesla;

  public Settings() {
    this.soundVolume       = 75;
    this.musicVolume       = 75;
    this.showHints         = true;
    this.showShareButtons  = true;
    this.autocastRavens    = true;
    this.autocastTesla     = true;
  }
}
