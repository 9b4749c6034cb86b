/*
 * Pairs a Hero with the DailyManager it held at construction time.
 */
package com.dorsavo.raven.state.daily;

import com.dorsavo.raven.model.Hero;

public final class DailyContext {
  public Hero state;
  public DailyManager manager;

  public DailyContext(Hero state) {
    this.state = state;
    this.manager = state.getDailies();
  }
}
