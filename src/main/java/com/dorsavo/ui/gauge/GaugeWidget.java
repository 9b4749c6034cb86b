/*
 * Draws a translucent nine-patch panel around word-wrapped text. layout measures the text
 * unwrapped to pick a wrap width, then wraps it to size the panel. setOffset places the panel's
 * lower-left corner, and render draws the panel and then the text. Subclasses override layout and
 * setOffset to add geometry around the panel.
 */
package com.dorsavo.ui.gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.tint.TintStack;

public class GaugeWidget {
    protected NinePatch shapes;
    private BitmapFont font;

    private String text;
    private float minWidth;

    protected float panelWidth = 128, panelHeight = 128;
    private float textWidth, offsetX = 0, offsetY = 0;
    private float paddingX = 16;
    private float paddingY = 8;
    private boolean compact;
    protected float alpha = 0.5f;
    protected Color background = new Color(1, 1, 1, alpha);
    protected Color border = new Color();

    public GaugeWidget(NinePatch shapes, BitmapFont font, final String title, final int minWidth, final Color borderColor) {
        this.shapes = shapes;
        this.font = font;
        this.text = title;
        this.minWidth = minWidth;
        this.border.set(borderColor);
        // layout is overridable, so a subclass's override runs here before that subclass's own
        // field initializers.
        layout();
    }

    public final void setText(final String text) {
        this.text = text;
        layout();
    }

    protected void layout() {
        final GaugeLayout layout = new GaugeLayout();
        final String msg = this.text;
        final BitmapFont font = this.font;
        final float minWidth = this.minWidth;
        final float paddingX = this.paddingX;
        final float paddingY = this.paddingY;
        GaugeLayout.scratch.setText(font, msg);
        // This is a rough area for the text on one line: its unwrapped width times ascent plus cap
        // height.
        final float bb_area = GaugeLayout.scratch.width * (font.getData().ascent + font.getData().capHeight);
        final float target_area = bb_area * 1.2f;
        // text width giving the target area a 16:3 aspect ratio
        final float target_width = (float) Math.sqrt(target_area / (16f / 3)) * (16f / 3);
        // For example, width 400 and line height 15 give area 6000 and a target of 7200, so the
        // wrap width is sqrt(7200 / 5.33) * 5.33 ≈ 196, which beats a minWidth of 160.
        layout.textWidth = Math.max(target_width, minWidth);
        GaugeLayout.scratch.setText(font, msg, Color.WHITE, layout.textWidth, 8, true);
        // Horizontal padding totals 32; vertical padding totals 24.
        layout.panelWidth = GaugeLayout.scratch.width + paddingX * 2f;
        layout.panelHeight = GaugeLayout.scratch.height + paddingY * 3f;
        // compact is true when the wrapped text is less than 1.5 times that line estimate tall.
        layout.compact = GaugeLayout.scratch.height < 1.5f * (font.getData().ascent + font.getData().capHeight);
        this.textWidth = layout.textWidth;
        this.compact = layout.compact;
        this.panelWidth = layout.panelWidth;
        this.panelHeight = layout.panelHeight;
    }

    public void setOffset(final float x, final float y) {
        offsetX = x;
        offsetY = y;
    }

    public void render(final SpriteBatch batch, final TintStack tints) {
        // Panel and text use separate begin/end pairs, so render must be called while batch is not
        // already drawing.
        batch.begin();
        shapes.setColor(background);
        shapes.draw(batch, offsetX, offsetY, panelWidth, panelHeight);
        batch.end();

        batch.begin();
        final int align = 8;
        // Text uses the border's RGB with the panel's current alpha.
        this.font.setColor(border.r, border.g, border.b, alpha);
        this.font.draw(
                batch,
                text,
                paddingX + offsetX,
                offsetY + panelHeight - paddingY,
                textWidth,
                align,
                true
        );
        batch.end();
    }

    /**
     * Also resets the background to white at alpha a.
     */
    public void setAlpha(float a) {
        alpha = a;
        background.set(1, 1, 1, a);
    }
}
