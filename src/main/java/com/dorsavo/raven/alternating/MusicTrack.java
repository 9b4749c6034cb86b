package com.dorsavo.raven.alternating;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Houses all of the data needed for a single music track to fade in and out independently of other
 * tracks. Used by the {@link MusicPlayer}.
 */
public final class MusicTrack {
  /**
   * These fields are package-private and are driven entirely by MusicPlayer.update.
   */
  float fadeInDuration;
  float fadeOutDuration;
  float elapsed;
  float targetVolume;
  boolean fadingIn;
  boolean fadingOut;
  boolean finished;
  public Music stream;

  float currentVolume;
  /**
   * This starts at 0, so the first dirty volume is applied on the first update.
   */
  long lastVolumeUpdate;
  boolean volumeDirty;

  /** Opens the music stream for the given file. */
  public MusicTrack(String trackRef) {
    fadingOut = false;
    fadingIn = false;
    finished = false;
    volumeDirty = false;

    stream = Gdx.audio.newMusic(Gdx.files.internal(trackRef));
  }
}
