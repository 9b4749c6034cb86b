/*
 * A texture name paired with its region. The region is transient and is filled by
 * FreeTexMap.attachRegions rather than read from JSON.
 */
package com.dorsavo.raven.sprite.freetex;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class FreeTexEntry
{
   public String name;
   public transient TextureRegion atlasRegion;
   
   /**
    * Default constructor.
    */
   public FreeTexEntry() {}
   
   public FreeTexEntry(String n)
   {
      name = n;
   }
}
