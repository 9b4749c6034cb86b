package com.dorsavo.packing;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.math.f;

/**
 * Creates an alternating color from two start/end colors.
 * 
 */
public final class ColorPulse {

    private float phase;
    private float mix;
    private b_2 blended = new b_2();
    private b_2 startColor = new b_2();
    private b_2 endColor = new b_2();
    private float period = 1f;

    public ColorPulse(b_2 start, b_2 end, float period) {
        startColor.a(start);
        endColor.a(end);
        this.period = period;
    }

    public ColorPulse() {
        this(new b_2(0, 1, 0, 1), new b_2(1, 1, 1, 1), .25f);
    }

    public final void advance(float dt) {
        phase += dt;

        // period must be positive, or this loop never ends.
        while (phase > period) {
            phase -= period;
        }

        // 6.2831855 is 2 * PI.
        mix = .5f * (1f + f.a(phase * 6.2831855f));
    }

    public final b_2 getColor() {
        // Returns the same shared instance every call. Copy it before calling again if the value
        // must be kept.
        blended.a(startColor);
        blended.a(endColor, mix);
        return blended;
    }
 
 
}
