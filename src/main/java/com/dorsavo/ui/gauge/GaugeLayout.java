/*
 * Holds one layout pass's results; scratch is shared by every gauge.
 */
package com.dorsavo.ui.gauge;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public final class GaugeLayout {
    static final GlyphLayout scratch = new GlyphLayout();
    float panelHeight, panelWidth, textWidth;
    boolean compact = false;
}
