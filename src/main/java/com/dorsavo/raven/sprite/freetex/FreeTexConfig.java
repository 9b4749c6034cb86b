/*
 * Rendering attributes for one texture index, which FreeTexManager.applyConfig copies onto
 * sprites. The defaults give an opaque, unscaled, normally blended sprite that is not a light.
 */
package com.dorsavo.raven.sprite.freetex;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class FreeTexConfig
{
   public short   index;
   public float   alpha = 1.0f;
   public boolean isLight    = false;
   public boolean isAdditive = false;
   public float   scaleX     = 1.0f;
   public float   scaleY     = 1.0f;
   
   public String            atlasName;
   /**
    * Transient, so it is not stored in JSON; it is resolved from atlasName after loading.
    */
   public transient TextureRegion atlasRegion;
   
   /**
    * Default constructor.
    */
   public FreeTexConfig() {}
}
