/*
 * Blends between two colors on a sine wave. advance() moves a phase through one period and sets a
 * mix weight. getColor() lerps from start toward end by that weight into one reused Color.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * Creates an alternating color from two start/end colors.
 * 
 */
public final class ColorPulse {

    private float phase;
    private float mix;
    private Color blended = new Color();
    private Color startColor = new Color();
    private Color endColor = new Color();
    private float period = 1f;

    public ColorPulse(Color start, Color end, float period) {
        startColor.set(start);
        endColor.set(end);
        this.period = period;
    }

    public ColorPulse() {
        this(new Color(0, 1, 0, 1), new Color(1, 1, 1, 1), .25f);
    }

    public final void advance(float dt) {
        phase += dt;

        while (phase > period) {
            phase -= period;
        }

        // Mix stays in 0..1. Phase 0 gives .5, and phase .25 gives sin 1, so mix is 1, the pure
        // end color.
        mix = .5f * (1f + MathUtils.sin(phase * MathUtils.PI2));
    }

    public final Color getColor() {
        blended.set(startColor);
        blended.lerp(endColor, mix);
        return blended;
    }
 
 
}
