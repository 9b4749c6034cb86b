/*
 * Base world map node with a position, an optional stone lock, a stone setup and a single Gate
 * object that getGate returns.
 */
package com.dorsavo.raven.worldmap;

import com.dorsavo.raven.worldmap.level.LevelButtonActor;

public class MapNode
{
  /**
   * Each call to getGate returns this same object, and the subclasses rewrite its fields before
   * returning it, so a held gate changes when getGate is called again.
   */
  private transient Gate gate = new Gate();
  /**
   * Set by WorldMap when the node's button is created.
   */
  public transient LevelButtonActor levelButtonLink;
  public StoneLock stoneLock;
  public StoneSetup stoneSetup = new StoneSetup();
  public float x;
  public float y;
  
  public Gate getGate()
  {
    return this.gate;
  }
  
  public boolean isStoneLocked()
  {
    return this.stoneLock != null;
  }
}
