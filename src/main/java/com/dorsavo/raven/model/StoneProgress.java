/*
 * Keeps a set of collected stone gate indices in a list, with duplicates kept out by a linear scan
 * on each add.
 */
package com.dorsavo.raven.model;

import com.badlogic.gdx.utils.Array;

public final class StoneProgress {
  public Array<IndexHolder> collectedStones = new Array<IndexHolder>();


  public void clear() {
    collectedStones.clear();
  }

  public boolean isStoneCollected(int stoneGateIndex) {
    for (IndexHolder g : collectedStones) {
      if (g.index == stoneGateIndex) return true;
    }
    return false;
  }

  /**
   * Fills this progress with new holders built from the other's, so the two no longer share holder
   * objects.
   */
  public void clearAndCopyFrom(StoneProgress target) {
    collectedStones.clear();

    for (IndexHolder g : target.collectedStones) collectedStones.add(new IndexHolder(g));
  }

  /**
   * Merges the other progress in; indices already present are skipped by addStone.
   */
  public void addAll(StoneProgress target) {
    for (IndexHolder g : target.collectedStones) addStone(g.index);
  }

  public void addStone(int stoneGateIndex) {
    if (isStoneCollected(stoneGateIndex)) return;

    collectedStones.add(new IndexHolder(stoneGateIndex));
  }

  public int totalStones() {
    return collectedStones.size;
  }
}
