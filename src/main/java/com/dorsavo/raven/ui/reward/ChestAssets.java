/*
 * Holds the chest, chest glow and star glow sprites from UiAssets together with the glow position
 * and pulse counter that SharePanel writes in layoutButtons and act and reads when drawing.
 */
package com.dorsavo.raven.ui.reward;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.raven.alternating.UiAssets;

public final class ChestAssets
{
  TextureAtlas.AtlasRegion chest;
  TextureAtlas.AtlasRegion chestGlow;
  TextureAtlas.AtlasRegion starGlow;
  float glowX;
  float glowY;
  float pulse = 0.0F;
  
  public ChestAssets(UiAssets paramUiAssets)
  {
    this.chest = paramUiAssets.findSprite("ui/share/chest");
    this.chestGlow = paramUiAssets.findSprite("ui/share/chestGlow");
    this.starGlow = paramUiAssets.findSprite("ui/share/starGlow");
  }
}
