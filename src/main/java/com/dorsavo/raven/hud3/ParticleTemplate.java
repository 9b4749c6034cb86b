package com.dorsavo.raven.hud3;

/**
 * Plain data holder. minScale, maxScale and count stay zero until set.
 */
public final class ParticleTemplate {
    public com.badlogic.gdx.graphics.g2d.l.a region;
    public com.badlogic.gdx.graphics.g2d.l.a shineRegion;
    public float offsetX;
    public float offsetY;
    public float velocityX;
    public float velocityY;
    public float minScale = 0f;
    public float maxScale = 0f;
    public int count = 0;

    public ParticleTemplate(com.badlogic.gdx.graphics.g2d.l.a region, com.badlogic.gdx.graphics.g2d.l.a shineRegion) {
        this.region = region;
        this.shineRegion = shineRegion;
    }
}
