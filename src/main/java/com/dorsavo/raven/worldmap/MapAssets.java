/*
 * Gathers the world map's preloaded textures and shadow texture from UiAssets and creates a new
 * SkyTextures; fade starts at 0.
 */
package com.dorsavo.raven.worldmap;

import com.badlogic.gdx.graphics.Texture;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.clouds.SkyTextures;

public final class MapAssets
{
  float fade = 0.0F;
  Texture[] textures;
  Texture shadow;
  SkyTextures sky;
  
  public MapAssets(UiAssets paramUiAssets)
  {
    this.textures = paramUiAssets.preloadedTextures;
    this.shadow = paramUiAssets.worldMapShadow;
    this.sky = new SkyTextures();
  }
}
