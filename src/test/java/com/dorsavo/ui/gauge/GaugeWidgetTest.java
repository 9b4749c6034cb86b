/*
 * Checks that GaugeWidget wraps long text. The panel for a long message must be narrower than the
 * message set on one line. Its text part must also be more than twice as tall as that of a
 * two-letter panel.
 */
package com.dorsavo.ui.gauge;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.dorsavo.HeadlessGdx;
import org.junit.Test;

public class GaugeWidgetTest {
    @Test
    public void longTextWrapsIntoATallerPanelThanOneLine() {
        HeadlessGdx.start();
        BitmapFont font = new BitmapFont();
        NinePatch patch = new NinePatch(new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888)), 1, 1, 1, 1);
        GaugeWidget shortText = new GaugeWidget(patch, font, "Hi", 10, Color.WHITE);
        String words = "a gauge with a long message that cannot stand on one line of the panel at all";
        GaugeWidget longText = new GaugeWidget(patch, font, words, 10, Color.WHITE);

        // GaugeLayout.scratch is shared, and here it measures the whole message as a single line
        // to compare against the panel.
        GaugeLayout.scratch.setText(font, words);
        float oneLine = GaugeLayout.scratch.width;
        assertTrue(longText.panelWidth < oneLine);
        // panel height is the text height plus three paddings of 8
        assertTrue(longText.panelHeight - 24 > 2 * (shortText.panelHeight - 24));
    }
}
