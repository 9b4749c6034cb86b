/*
 * Identifies a map entry by a type and an index; the stone setup and heroic flag are transient, so
 * serializers that honor the modifier skip them.
 */
package com.dorsavo.raven.worldmap;

public final class Gate
{
  public static final int CHUNK_POOL = 1;
  /**
   * Shares the value 1 with CHUNK_POOL, so isGauntlet is true for both kinds.
   */
  public static final int GAUNTLET = 1;
  public static final int LEVEL = 0;
  public transient boolean heroicEnabled = false;
  /**
   * A default gate has type 0 and index 1.
   */
  public int index = 1;
  public transient StoneSetup stoneSetup;
  public int type = 0;
  
  public Gate() {}
  
  public Gate(int paramInt1, int paramInt2)
  {
    this.type = paramInt1;
    this.index = paramInt2;
  }
  
  /**
   * Overwrites all three fields and returns this gate so the call can be chained; the stone setup
   * is stored by reference.
   */
  public final Gate set(int paramInt1, int paramInt2, StoneSetup paramStoneSetup)
  {
    this.type = paramInt1;
    this.index = paramInt2;
    this.stoneSetup = paramStoneSetup;
    return this;
  }
  
  public final boolean isGauntlet()
  {
    return this.type == 1;
  }
}
