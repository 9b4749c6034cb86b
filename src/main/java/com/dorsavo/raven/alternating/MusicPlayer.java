package com.dorsavo.raven.alternating;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * Keeps track of the currently playing music streams and fades between them whenever they are
 * changed. Playing a new song fades out any previously playing songs and fades in the new song.
 */
public final class MusicPlayer {

  /** Tracks that are currently playing or fading in/out */
  private Array<MusicTrack> playing;
  /** Tracks that finished fading out during the current update */
  private Array<MusicTrack> finishedTracks;
  /** Stopped tracks that wait to be disposed by stopAll() */
  private Array<MusicTrack> disposedTracks;
  /** Currently active music volume */
  private float volume;

  /** Creates an empty player at full volume. */
  public MusicPlayer() {
    playing = new Array<MusicTrack>();
    finishedTracks = new Array<MusicTrack>();
    disposedTracks = new Array<MusicTrack>();
    volume = 1f;
  }

  /** Fades out all playing tracks over one second. */
  public synchronized void fadeOutAll() {
    for (MusicTrack track : playing) {
      if (track.fadingIn) {
        track.targetVolume = track.currentVolume;
      }
      track.fadingIn = false;
      track.fadingOut = true;
      track.fadeOutDuration = 1f;
      track.elapsed = 0f;
    }
  }

  /** Fades in a new track for the given reference, and fades out any previously playing track. */
  public synchronized void play(String trackRef) {
    // An empty reference and "none" are both no-ops, so whatever is playing keeps playing.
    if (!"".equals(trackRef) && !"none".equals(trackRef)) {

      Gdx.app.log("MUSIC", " PLAYING: " + trackRef);

      // stopAll only disposes tracks that have already finished fading out. Tracks still in
      // playing are then faded by fadeOutAll.
      stopAll();

      fadeOutAll();

      // The new track is created after fadeOutAll, so it is not itself marked to fade out.
      MusicTrack track = new MusicTrack(trackRef);
      track.stream.setLooping(true);

      // fade in the current track
      track.fadingIn = true;
      track.fadeInDuration = 1f;
      track.elapsed = 0f;
      track.targetVolume = volume;

      // make sure that the track is silent on start
      if (track.fadingIn) {
        track.stream.setVolume( 0 );
      }

      // start playback
      track.stream.play();
      playing.add( track );
    }
  }

  /** Updates all tracks, fading them in or out, and removing finished tracks */
  public synchronized void update(float delta) {
    // Cleared at the start of every update, so the list only ever holds tracks that finished in
    // this pass.
    finishedTracks.clear();

    for (MusicTrack track : playing) {
      // fadingIn is checked first. A track told to fade out during its fade-in stops fading in and
      // fades out from its current volume.
      if (track.fadingIn) {
        track.elapsed += delta;
        if (track.elapsed > track.fadeInDuration) {
          track.elapsed = track.fadeInDuration;
          track.fadingIn = false;
        }

        // For example, targetVolume 0.8, fadeInDuration 1 and elapsed 0.25 give 0.2.
        track.currentVolume = track.targetVolume * (track.elapsed / track.fadeInDuration);
        track.volumeDirty = true;
      } else if (track.fadingOut) {
        track.elapsed += delta;
        if (track.elapsed > track.fadeOutDuration) {
          track.elapsed = track.fadeOutDuration;
          track.fadingOut = false;
          track.finished = true;
        }

        // The fade-out scales from targetVolume down to 0. For example, 0.8 with 0.75 of 1 second
        // elapsed gives 0.2.
        track.currentVolume =
            track.targetVolume * ((track.fadeOutDuration - track.elapsed) / track.fadeOutDuration);
        track.volumeDirty = true;
      }

      // Stream volume is written at most once per 200 ms. In between, the value stays dirty until
      // the next allowed write.
      if (track.volumeDirty && System.currentTimeMillis() > track.lastVolumeUpdate + 200) {
        track.lastVolumeUpdate = System.currentTimeMillis();
        track.stream.setVolume( track.currentVolume );
        track.volumeDirty = false;
      }

      if (track.finished) {
        track.stream.pause();
        finishedTracks.add( track );
      }
    }

    // Finished tracks are removed from playing only after the loop, so the array is not changed
    // while it is being iterated.
    playing.removeAll( finishedTracks, true);
    disposedTracks.addAll( finishedTracks);
  }

  /**
   * Only tracks moved to disposedTracks by update are disposed here. Tracks still in playing are
   * untouched.
   */
  public synchronized void stopAll() {
    for (MusicTrack track : disposedTracks) {
      track.stream.stop();
      track.stream.dispose();
    }
    disposedTracks.clear();
  }

  public synchronized void setVolume(float v) {
    volume = v;
    for (MusicTrack track : playing) {
      track.targetVolume = v;
      // While a track is fading, only targetVolume changes, and the fade picks it up on the next
      // update.
      if (!track.fadingIn && !track.fadingOut) {
        track.stream.setVolume( v);
      }
    }
  }
  
}
