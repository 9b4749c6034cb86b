package com.dorsavo.raven.model;

public final class ReadyTimer {
  private static final int MAX_NUM_READY = 3;

  private long lastNanoTime = -1l;
  private transient boolean nanoOriginSet = false;
  private long accumulatedNanos;

  private int numReady;
  private boolean resetPending = false;

  private final transient long intervalInNanos;  // 5 minutes in nanos

  public ReadyTimer() {
    // The long literal makes the product long: 300 * 1,000,000,000 would overflow int.
    this.intervalInNanos = 5*60*1000000000l; //5 minutes
  }

  public final boolean allReady() {
    return numReady >= MAX_NUM_READY;
  }

  /**
   * Call this to "check" the ready timers.
   */
  public final void update(Hero hero) {
    final long nanoTime = System.nanoTime();
    if (!nanoOriginSet) {
      nanoOriginSet = true;
      lastNanoTime  = nanoTime;
    }
    if (!allReady()) {
      // Accumulation restarts at zero once a timer has become ready, dropping the remainder kept
      // by the loop below.
      if (resetPending) {
        resetPending     = false;
        accumulatedNanos = 0;
        lastNanoTime     = nanoTime;
      }
      if (numReady < MAX_NUM_READY) {
        accumulatedNanos += nanoTime - lastNanoTime;
        // Clamps a negative elapsed time to zero.
        if (accumulatedNanos < 0) {
          accumulatedNanos = 0;
        }
      }
      // One call can make several timers ready: 11 minutes gives two, with one minute left over.
      while (accumulatedNanos >= intervalInNanos) {
        resetPending     = true;
        accumulatedNanos -= intervalInNanos;
        if (numReady < MAX_NUM_READY) {
          numReady++;
        } else {
          // At the cap the remaining time stays in accumulatedNanos.
          break;
        }
      }
      lastNanoTime = nanoTime;
    } else {
      // While all are ready, no time is counted, and accumulation restarts from zero once one is
      // consumed.
      resetPending = true;
    }
  }

  /**
   * This is the way to get the total number of ready timers.
   */
  public final int getNumReady() {
    return numReady;
  }

  public final boolean someReady() {
    return numReady > 0;
  }

  /**
   * Consume one ready timer and give the hero one armor charge for it.
   */
  public final void consume(Hero hero) {
    if (numReady > 0) {  // don't decrement beyond zero
      numReady--;
      hero.addArmorCharge(1);
    }
  }

  /**
   * Fraction of the interval elapsed toward the next ready timer, clamped to [0, 1]; 1 when all are ready.
   */
  public final float getReadyRatio() {
    final float ratio;
    if (allReady()) {
      ratio = 1.0f;
    } else {
      // With 150 seconds of the 300-second interval gone, the ratio is 0.5.
      ratio = (float) Math.max(0, Math.min((double) accumulatedNanos / intervalInNanos, 1.0));
    }
    return (float) ratio;
  }

}
