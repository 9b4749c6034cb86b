package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.b;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;

/**
 * Text hint that slides in from the right edge, holds, slides out, then stops drawing.
 */
public final class SwipeHint extends com.badlogic.gdx.f.a.e {

    public float timer;

    public float alpha;

    public float x;

    public int phase = 0;

    b font;

    public SwipeHint(UiAssets context) {
        super();
        font = context.smallFont;
    }

    @Override
    public void a(final a out, final float parentAlpha) {
        if (phase == 3) {
            return;
        }
        font.a(1, 1, 1, 0.75f * alpha);
        font.a(out, "Swipe edge of screen \nfor navigation bar", x - b_3.g_3, 540f - b_3.h_3);
        font.a(1, 1, 1, 1);
    }

    @Override
    public void a(final float delta) {
        super.a(delta);

        // Phase 0 slides in over 0.5 s from x 1280 to 1005, phase 1 holds 4 s, phase 2 slides out
        // over 0.4 s, phase 3 is finished.
        if (phase == 0) {
            timer += delta;
            if (timer > 0.5f) {
                timer = 0;
                phase = 1;
            } else {
                alpha = Easing.easeInSine(timer / 0.5f);
                x = 1280 - 275 * alpha;
            }
        } else if (phase == 1) {
            timer += delta;
            if (timer > 4) {
                timer = 0;
                phase = 2;
            }
            alpha = 1;
            x = 1005;
        } else if (phase == 2) {
            timer += delta;
            alpha = 1 - Easing.easeOutSine(timer / 0.4f);
            x = 1280 - 275 * alpha;
            if (timer > 0.4f) {
                timer = 0;
                phase = 3;
                alpha = 0;
            }
        }
    }
}
