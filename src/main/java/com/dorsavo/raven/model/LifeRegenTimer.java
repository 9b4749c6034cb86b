package com.dorsavo.raven.model;

public final class LifeRegenTimer {
  private static final long INTERVAL_IN_MILLIS = 5*60*1000l;
  private static final int REWARD_LIFE_INTERVAL_IN_MINUTES = (int)(INTERVAL_IN_MILLIS/1000/60);

  private static final Countdown INTERVAL_RESULT = new Countdown();

  private long accumulatedMillis;
  private long lastMilliTime;
  private boolean resetPending = false;

  public void update(Hero state, boolean rewardLives) {
    if (state.livesFull()) {
      // no time is tracked while lives are full, the interval restarts once they drop
      resetPending = true;
      return;
    }

    long now = System.currentTimeMillis();

    if (resetPending) {
      resetPending = false;
      accumulatedMillis = 0;
      lastMilliTime = now;
    }

    accumulatedMillis += now-lastMilliTime;

    // never negative, e.g. when the clock was set back
    if (accumulatedMillis<0) accumulatedMillis = 0;

    if (rewardLives) {
      // the remainder milliseconds are kept for the next life
      while (accumulatedMillis>=INTERVAL_IN_MILLIS) {
        accumulatedMillis -= INTERVAL_IN_MILLIS;
        state.addLives(1);
      }
    }

    lastMilliTime = now;
  }


  public Countdown getTimeUntilNextLife() {
    long delta = INTERVAL_IN_MILLIS-accumulatedMillis;
    INTERVAL_RESULT.minutes = delta/1000/60;
    INTERVAL_RESULT.seconds = delta/1000 - INTERVAL_RESULT.minutes*60;

    return INTERVAL_RESULT;
  }
}
