/*
 * A map node whose gate is refreshed on each getGate call to type 0 with the map number and the
 * node's stone setup.
 */
package com.dorsavo.raven.worldmap;

public final class LevelNode
  extends MapNode
{
  public int map;
  
  @Override
  public final Gate getGate()
  {
    Gate localGate = super.getGate();
    int i = this.map;
    StoneSetup localStoneSetup = this.stoneSetup;
    localGate.set(0, i, localStoneSetup);
    return localGate;
  }
}
