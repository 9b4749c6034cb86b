package com.dorsavo.raven.alternating;

import com.badlogic.gdx.audio.Sound;

/**
 * A named sound effect that is played through a {@link SoundBank}.
 */
public class TimedTask {

  public String name;

  /** The loaded sound of this effect */
  public Sound sound;

  /** The sound bank that plays this effect */
  protected SoundBank scheduler;

  long startTime;

  /**
   * Creates a new TimedTask and sets the name that refers to this effect
   */
  public TimedTask(String soundName) {
    name = soundName;
    startTime = 0;
  }

  /**
   * Sets the sound bank that plays this effect.
   */
  public void setScheduler(SoundBank newScheduler) {
    // This may be set to null. Both schedule methods then return -1.
    scheduler = newScheduler;
  }

  /**
   * Plays this effect through the sound bank with a value of 1; returns -1 without a sound bank.
   */
  public long scheduleNext() {
    if (this.scheduler != null) {
      return this.scheduler.playSound(this, 1f);
    }

    return -1;
  }

  /**
   * Plays this effect through the sound bank with the given value; returns -1 without a sound
   * bank.
   */
  public long scheduleAfter(float seconds) {
    // No delay happens in this method. seconds is passed straight to playSound, in the place where
    // scheduleNext passes 1f.
    if (this.scheduler != null) {
      return this.scheduler.playSound(this, seconds);
    }

    return -1;
  }

}
