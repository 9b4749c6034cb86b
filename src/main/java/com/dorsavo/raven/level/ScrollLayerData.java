/*
 * Plain data for one scrolling background layer: texture name, scroll speeds, repeat, start
 * position, scale and lighting flags. Scale-related values default to 1. region is transient, so
 * serializers that honour transient skip it.
 */
package com.dorsavo.raven.level;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class ScrollLayerData
{
    public ScrollLayerData()
    {
        scale = 1.0f;
        additiveLight = false;
        additiveLightScale = 1.0f;
        ignoreColorMult = false;
    }

    public String tex; 
    public transient TextureAtlas.AtlasRegion region;
    public float xScrollSpeed;
    public float yScrollSpeed;
    public boolean repeat;
    public float initialX;
    public float initialY;
    public float repeatSpacing;
    public float scale;
    public boolean additiveLight;
    public float additiveLightScale;
    public boolean ignoreColorMult;
}
