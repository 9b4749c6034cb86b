package com.dorsavo.raven.entity.lane;

import com.badlogic.gdx.utils.Array;

/**
 * A container for the six lanes.
 */
public final class LaneSet {
  private EnemyPool pool = new EnemyPool();
  public  Array<Lane> lanes = new Array<>();  // the 6 lanes, indexed by lane number

  public LaneSet() {
    for (int i = 0; i < 6; i++) {
          // Every lane gets the same pool, so a freed sprite can be reused by any lane.
          lanes.add(new Lane(i, pool));
    }
  }

  /**
   * Returns the lane at the given index.
   */
  public final Lane getLane(int lane) {
    // Valid indices are 0 to 5; any other index throws from Array.get.
    return lanes.get(lane);
  }
}
