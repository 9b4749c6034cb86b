/*
 * Plain holder for a particle spawn recipe: a region and a shine region, an offset, a velocity, a
 * scale range and a count. The scale range and the count start at 0.
 */
package com.dorsavo.raven.hud3;


import com.badlogic.gdx.graphics.g2d.TextureAtlas;
public final class ParticleTemplate {
    public TextureAtlas.AtlasRegion region;
    public TextureAtlas.AtlasRegion shineRegion;
    public float offsetX;
    public float offsetY;
    public float velocityX;
    public float velocityY;
    public float minScale = 0f;
    public float maxScale = 0f;
    public int count = 0;

    public ParticleTemplate(TextureAtlas.AtlasRegion region, TextureAtlas.AtlasRegion shineRegion) {
        this.region = region;
        this.shineRegion = shineRegion;
    }
}
