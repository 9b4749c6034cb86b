/*
 * A GaugeWidget whose panel hangs above and left of an anchor point, linked to it by a trail of
 * three growing nine-patch shapes. setOffset stores the anchor as base, places the tip 40 units
 * left of it and 40 up, and positions the panel from the tip; render then draws the trail followed
 * by the panel and text.
 */
package com.dorsavo.ui.gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.tint.TintStack;

public final class AnimatedGauge extends GaugeWidget {
    private float startX, startY;
    private Vector2 tip = new Vector2();
    private Vector2 base = new Vector2();
    private boolean mirrored = false;

    public AnimatedGauge(
            final NinePatch shapes,
            final BitmapFont font,
            final String title
    ) {
        super(shapes, font, title, 160, Color.WHITE);
        layout();
    }

    @Override
    protected final void layout() {
        super.layout();
        startX = 40 * ((mirrored ? -1 : 1));
        startY = -40;
    }

    @Override
    public final void setOffset(final float x, final float y) {
        base.x = x;
        base.y = y;
        float panelX, panelY;
        if (mirrored) {
            tip.x = x - startX;
            tip.y = y - startY;
            panelX = tip.x - 0;
            panelY = tip.y - 1.5f;
        } else {
            tip.x = x - startX;
            tip.y = y - startY;
            // The panel's right edge sits on the tip and its bottom 1.5 units below it, so anchor
            // (100, 100) gives tip (60, 140) and panel (60 - panelWidth, 138.5).
            panelX = tip.x - panelWidth + 0;
            panelY = tip.y - 1.5f;
        }
        super.setOffset(panelX, panelY);
    }

    @Override
    public final void render(final SpriteBatch batch, final TintStack tints) {

        // three growing patches placed between the base and the tip
        for (int i = 0; i < 3; i++) {
            // p takes the values 0, 1/3 and 2/3, so shapes of 48×32, 68×44 and 88×56 step from the
            // base toward the tip, each with its right edge on the interpolated point.
            final float p = (float) i / 3;
            batch.begin();
            final int height = 32 + (i * 12);
            final int width = 48 + (i * 20);
            shapes.draw(
                    batch,
                    (tip.x * p) + (base.x * (1 - p)) - width,
                    (tip.y * p) + (base.y * (1 - p)),
                    width,
                    height
            );
            batch.end();
        }

        super.render(batch, tints);
    }
}
