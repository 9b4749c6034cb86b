/*
 * A map node whose gate is refreshed on each getGate call to type 1 with the gauntlet number and
 * the node's stone setup.
 */
package com.dorsavo.raven.worldmap;

public final class GauntletNode
  extends MapNode
{
  public int gauntlet;
  
  @Override
  public final Gate getGate()
  {
    Gate localGate = super.getGate();
    int i = this.gauntlet;
    StoneSetup localStoneSetup = this.stoneSetup;
    localGate.set(1, i, localStoneSetup);
    return localGate;
  }
}
