/*
 * Slides a two-line swipe hint in from the right, holds it, then slides it back out, with phase as
 * a one-way state machine: 0 is a 0.5 s ease-in, 1 a 4 s hold at x 1005, 2 a 0.4 s ease-out, and 3
 * stops drawing and updating.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;

public final class SwipeHint extends Group {

    public float timer;

    public float alpha;

    public float x;

    public int phase = 0;

    BitmapFont font;

    public SwipeHint(UiAssets context) {
        super();
        font = context.smallFont;
    }

    @Override
    public void draw(final Batch out, final float parentAlpha) {
        if (phase == 3) {
            return;
        }
        font.setColor(1, 1, 1, 0.75f * alpha);
        // x and the fixed 540 are turned into the parent's local space by subtracting its
        // position, so this needs a parent.
        font.draw(out, "Swipe edge of screen \nfor navigation bar", x - getParent().getX(), 540f - getParent().getY());
        font.setColor(1, 1, 1, 1);
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        if (phase == 0) {
            timer += delta;
            if (timer > 0.5f) {
                timer = 0;
                phase = 1;
            } else {
                alpha = Easing.easeInSine(timer / 0.5f);
                // E.g. alpha 0.5 puts the text at 1280 − 137.5 = 1142.5.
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
