/*
 * Per-stage progress record: reach, completion and unlock flags, best results, heroic-mode flags,
 * the stones collected there and death counts by position.
 */
package com.dorsavo.raven.model;

public class StageState {
  public boolean reached = false;
  public boolean complete = false;
  public boolean unlocked = false;

  public int bestStars = 0;
  public int bestDiamonds = 0;
  public boolean heroicCompleted = false;
  public float bestStarRatio = 0;

  public boolean heroicEnabled = false;
  public boolean freshlyRevealed = false;

  public StoneProgress stoneCollection = new StoneProgress();
  public DeathCounter stageStats = new DeathCounter();
}
