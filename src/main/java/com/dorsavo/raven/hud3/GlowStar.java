/*
 * Draws a fill image with an additive shine over it and pulses the shine on each act: the shine
 * grows, spins and fades in, then fades out and rests before the next pulse. The timer drives the
 * cycle and can be preset from outside. offsetX, offsetY and tint set where the shine sits and how
 * it is coloured.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.dorsavo.packing.AdditiveBlendDrawable;

public final class GlowStar extends Group {
    private Image fillImage;
    private Image shineImage;
    private int phase = 0;
    float offsetX;
    float offsetY;
    private float scale;
    private float alpha;
    // negative values delay the next shine
    float timer;
    private float angle;
    private float baseScale = 1f;
    Color tint = new Color(1f, 1f, 1f, 1f);

    public GlowStar(TextureAtlas.AtlasRegion fillImage, TextureAtlas.AtlasRegion shineImage) {
        this.fillImage = new Image(fillImage);
        this.shineImage = new AdditiveBlendDrawable(shineImage);
        // A centre origin makes rotation and scale turn the shine about its middle.
        this.shineImage.setOrigin(this.shineImage.getWidth() * 0.5f, this.shineImage.getHeight() * 0.5f);
        addActor(this.fillImage);
        addActor(this.shineImage);
        setSize(this.fillImage.getWidth(), this.fillImage.getHeight());
    }

    @Override
    public final void act(float delta) {
        if (phase == 0) {
            // The timer runs at half the delta, so a pulse lasting 0.5 of timer takes 1.0 of
            // delta.
            timer += delta * 0.5f;
            if (timer > 0f) {
                if (timer < 0.5f) {
                    // The pulse spans one sine half-period: timer 0.25 gives sin(0.5π) = 1, which
                    // is the peak of scale 1.5 and alpha 1.
                    float wave = MathUtils.sin(timer * 2f * MathUtils.PI);
                    angle += 60f * delta;

                    while (angle > 360f) {
                        angle -= 360f;
                    }

                    scale = 1.5f * wave;
                    alpha = wave;
                } else {
                    // The shine rests for 1.5 of timer, which is 3.0 of delta, before the next
                    // pulse.
                    timer = -1.5f;
                }
            } else {
                scale = 0f;
            }
        }

        shineImage.setColor(tint.r, tint.g, tint.b, tint.a * alpha);
        shineImage.setRotation(angle);
        shineImage.setScale(scale * baseScale);
        shineImage.setPosition(getWidth() * 0.5f + offsetX, getHeight() * 0.5f + offsetY, Align.center);
    }
}
