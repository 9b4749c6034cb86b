package com.dorsavo.raven.n.dialog;

import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.core.FrameStats;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.level.Level;

/**
 * Just a struct holding references to the shared game parts taken when the
 * dialog is constructed.
 */
public final class DialogContext {
  
  Level game;
  GameWorld session;
  FrameStats stats;
  
  /**
   * Keeps the level, engine and totalStats that exist at construction. A later replacement of
   * ravenGame.level is not seen here.
   */
  public DialogContext(RavenGame ravenGame) {
    this.game = ravenGame.level;
    this.session = game.engine;
    this.stats = session.totalStats;
  }
}
