/*
 * Accepts any pixel whose alpha is not exactly zero, whatever its color.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.graphics.Color;

public final class AlphaFilter extends PixelFilter {

    @Override
    public final boolean accepts(final Color color) {
        return color.a != 0F;
    }

}
