/*
 * A GaugeWidget drawn as a callout, with a filled triangular pointer running from the point given
 * to setOffset to a 20-unit base on the panel. The panel sits 40 up and 40 left of that point, or
 * 40 right when mirrored. setOffset derives the triangle's corners and the panel position, and
 * render draws the panel and text before the pointer.
 */
package com.dorsavo.ui.gauge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.tint.TintStack;

public final class MirroredGauge extends GaugeWidget {
    private Color fillColor = new Color();
    private float startX, startY, arm;
    private Vector2 inner = new Vector2();
    private Vector2 outer = new Vector2();
    private Vector2 origin = new Vector2();
    private boolean mirrored;

    public MirroredGauge(
            final NinePatch shapes,
            final BitmapFont font,
            final Color fillColor,
            final Color borderColor,
            final String title,
            final int minWidth,
            final boolean mirrored
    ) {
        super(shapes, font, title, minWidth, borderColor);
        this.fillColor.set(fillColor);
        this.mirrored = mirrored;
        // Runs layout again now that mirrored is set, since the call from the superclass
        // constructor saw mirrored as false.
        layout();
        setAlpha(0.5f);
    }

    @Override
    protected final void layout() {
        super.layout();
        this.startX = 40 * (this.mirrored ? -1 : 1);
        this.startY = -40;
        this.arm = 20;
    }

    /**
     * Only startX changes here; the corners and panel position are recomputed on the next
     * setOffset.
     */
    public final void setMirrored(final boolean mirrored) {
        this.mirrored = mirrored;
        layout();
    }

    @Override
    public final void setOffset(final float x, final float y) {
        this.origin.x = x;
        this.origin.y = y;
        float startX, startY;
        if (this.mirrored) {
            this.inner.x = x - this.startX;
            this.inner.y = y - this.startY;
            this.outer.x = this.inner.x + this.arm;
            this.outer.y = this.inner.y;
            // When mirrored, inner lies 40 right of the point and outer 20 beyond it. The panel
            // starts 20 left of inner, so the base sits near its left edge.
            startX = this.inner.x - (this.arm - 0);
            startY = this.inner.y - 1.5f;
        } else {
            this.outer.x = x - this.startX;
            this.outer.y = y - this.startY;
            this.inner.x = this.outer.x - this.arm;
            this.inner.y = this.outer.y;
            // The panel's right edge lands 20 past outer. Point (100, 100) gives outer (60, 140),
            // inner (40, 140) and panel (80 - panelWidth, 138.5).
            startX = this.outer.x - this.panelWidth + (this.arm - 0);
            startY = this.outer.y - 1.5f;
        }
        super.setOffset(startX, startY);
    }

    @Override
    public final void render(final SpriteBatch batch, final TintStack tints) {
        super.render(batch, tints);

        // GL_BLEND
        Gdx.gl.glEnable(3042);

        SpriteDrawing.endAdditiveGlobal();
        // The triangle is filled first. Then its two sides from the pointer point are stroked in
        // black at the current alpha; the inner-outer edge is not outlined.
        tints.begin(ShapeRenderer.ShapeType.Filled);
        tints.setColor(this.fillColor);
        tints.triangle(
                this.origin.x, this.origin.y,
                this.inner.x, this.inner.y,
                this.outer.x, this.outer.y
        );

        tints.end();
        tints.setColor(0, 0, 0, this.alpha);
        tints.begin(ShapeRenderer.ShapeType.Line);
        tints.line(this.origin.x, this.origin.y, this.inner.x, this.inner.y);
        tints.line(this.origin.x, this.origin.y, this.outer.x, this.outer.y);
        tints.end();
    }

    @Override
    public final void setAlpha(final float a) {
        super.setAlpha(a);
        // Keeps the fill's RGB and gives it the same alpha as the panel.
        this.fillColor.set(this.fillColor.r, this.fillColor.g, this.fillColor.b, a);
    }
}
