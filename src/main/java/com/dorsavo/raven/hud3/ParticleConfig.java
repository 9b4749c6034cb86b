/*
 * Plain holder for one particle's settings: an atlas region with offset, velocity, scale, life and
 * alpha. Scale defaults to 1, life to 30 and alpha to full.
 */
package com.dorsavo.raven.hud3;


import com.badlogic.gdx.graphics.g2d.TextureAtlas;
public final class ParticleConfig {
    public TextureAtlas.AtlasRegion region;
    public float offsetX;
    public float offsetY;
    public float velocityX;
    public float velocityY;
    public float scale = 1f;
    public float life = 30f;
    public float alpha = 1f;

    public ParticleConfig(TextureAtlas.AtlasRegion region) {
        this.region = region;
    }
}
