/*
 * Accepts only pixels whose red and blue are exactly 1 and whose green is exactly 0, at any alpha.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.graphics.Color;

public final class ExactColorFilter extends PixelFilter {

    @Override
    public final boolean accepts(final Color color) {
        return color.b == 1F && color.r == 1F && color.g == 0F;
    }

}
