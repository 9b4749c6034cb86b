package com.dorsavo.raven.model;

import com.badlogic.gdx.utils.Array;

public final class StoneProgress {
  public Array<CollectedStone> collectedStones = new Array<CollectedStone>();


  public void clear() {
    collectedStones.clear();
  }

  public boolean isStoneCollected(int stoneGateIndex) {
    for (CollectedStone g : collectedStones) {
      if (g.index == stoneGateIndex) return true;
    }
    return false;
  }

  public void clearAndCopyFrom(StoneProgress target) {
    collectedStones.clear();

    for (CollectedStone g : target.collectedStones) collectedStones.add(new CollectedStone(g));
  }

  public void addAll(StoneProgress target) {
    for (CollectedStone g : target.collectedStones) addStone(g.index);
  }

  public void addStone(int stoneGateIndex) {
    if (isStoneCollected(stoneGateIndex)) return;

    collectedStones.add(new CollectedStone(stoneGateIndex));
  }

  public int totalStones() {
    return collectedStones.size;
  }
}
