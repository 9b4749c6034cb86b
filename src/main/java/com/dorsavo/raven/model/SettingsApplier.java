/*
 * Pushes stored settings into the running game: volumes to the audio assets, the hint and
 * share-button choices to the level screen's tutorial actor, and the autocast choices to the
 * player's sensor. The settings object returned at construction is kept, so later edits to its
 * fields are read on the next apply call.
 */
package com.dorsavo.raven.model;

import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.effects.Sensor;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.hud3.HintBanner;

public final class SettingsApplier {

  private UiAssets audio;

  private Settings    settings;

  private RavenGame game;

  private LevelScreen screen;

  public SettingsApplier(RavenGame game, LevelScreen levelScreen, UiAssets audio) {
    this.audio    = audio;
    this.screen   = levelScreen;
    this.settings = game.gamerState.getGameSettings();
    this.game     = game;
  }

  public final void applyMusicVolume() {
    // Converts percent to a 0 to 1 scale, so 75 gives 0.75.
    audio.music   .setVolume(settings.musicVolume / 100.0f);
  }

  public final void applySoundVolume() {
    audio.effects .volume = settings.soundVolume / 100.0f;
  }

  public final void applyHints() {
    // Does nothing when the screen has no tutorial actor.
    if (screen.tutorialActor != null) {
      if (!settings.showHints) {
        final HintBanner hintBanner = screen.tutorialActor.hintBanner;
        // With hints off, the banner time is raised to at least 9: a time of 2 becomes 9, while 12
        // is left as is.
        if (hintBanner.time < 9.0f) {
          hintBanner.time = 9.0f;
        }
      }
    }
  }

  public final void applyShareButtons() {
    if (screen.tutorialActor != null) {
      screen.tutorialActor.sharePanel.setVisible(settings.showShareButtons);
    }
  }

  public final void applyAutocast() {
    // Requires the level, its world and player to exist when this is called.
    final Sensor sensors = game.level.engine.player.aura;
    sensors.autocastRavens = settings.autocastRavens;
    sensors.autocastTesla = settings.autocastTesla;
  }
}
