package com.dorsavo.raven.hud3;

import com.dorsavo.packing.AdditiveBlendDrawable;

/**
 * A fill image with an additive shine that pulses, spins and then pauses.
 */
public final class GlowStar extends com.badlogic.gdx.f.a.e {
    private com.badlogic.gdx.f.a.b.d fillImage;
    private com.badlogic.gdx.f.a.b.d shineImage;
    private int phase = 0;
    float offsetX;
    float offsetY;
    private float scale;
    private float alpha;
    // negative values delay the next shine
    float timer;
    private float angle;
    private float baseScale = 1f;
    com.badlogic.gdx.graphics.b_2 tint = new com.badlogic.gdx.graphics.b_2(1f, 1f, 1f, 1f);

    public GlowStar(com.badlogic.gdx.graphics.g2d.l.a fillImage, com.badlogic.gdx.graphics.g2d.l.a shineImage) {
        this.fillImage = new com.badlogic.gdx.f.a.b.d(fillImage);
        this.shineImage = new AdditiveBlendDrawable(shineImage);
        this.shineImage.e(this.shineImage.f() * 0.5f, this.shineImage.j_3 * 0.5f);
        c(this.fillImage);
        c(this.shineImage);
        d(this.fillImage.f(), this.fillImage.j_3);
    }

    @Override
    public final void a(float delta) {
        if (phase == 0) {
            // The timer runs at half the rate of delta. A pulse therefore spans 1 unit of delta,
            // and the reset to -1.5 makes a 3-unit gap.
            timer += delta * 0.5f;
            if (timer > 0f) {
                if (timer < 0.5f) {
                    // The argument runs from 0 to pi over the pulse.
                    float wave = com.badlogic.gdx.math.f.a(timer * 2f * 3.1415927f);
                    angle += 60f * delta;

                    while (angle > 360f) {
                        angle -= 360f;
                    }

                    scale = 1.5f * wave;
                    alpha = wave;
                } else {
                    timer = -1.5f;
                }
            } else {
                // Only scale is zeroed; alpha keeps its last value.
                scale = 0f;
            }
        }

        shineImage.b(tint.H, tint.I, tint.J, tint.K * alpha);
        shineImage.o_2 = angle;
        shineImage.e(scale * baseScale);
        shineImage.b(f() * 0.5f + offsetX, j_3 * 0.5f + offsetY);
    }
}
