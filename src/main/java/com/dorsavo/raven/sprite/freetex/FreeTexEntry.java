package com.dorsavo.raven.sprite.freetex;

import com.badlogic.gdx.graphics.g2d.m;

public final class FreeTexEntry
{
   public String name;
   /**
    * Transient; refilled from name by FreeTexMap.attachRegions.
    */
   public transient m atlasRegion;
   
   /**
    * Default constructor.
    */
   public FreeTexEntry() {}
   
   public FreeTexEntry(String n)
   {
      name = n;
   }
}
