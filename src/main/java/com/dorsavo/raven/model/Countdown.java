/*
 * Minutes and leftover seconds of a remaining time; LifeRegenTimer fills one shared instance.
 */
package com.dorsavo.raven.model;

public final class Countdown {
  public long seconds;
  public long minutes;
}
