package com.dorsavo.spritecutter;

import com.badlogic.gdx.graphics.Color;

/**
 * Implementations see a shared Color, so calls must not overlap across threads and accepts must
 * not keep the reference.
 */
public abstract class PixelFilter {

    private static final Color tempColor = new Color();

    public final boolean acceptsRgba(int rgba) {
        // Unpack the pixel value into the shared color before testing it
        Color.rgba8888ToColor(tempColor, rgba);
        return accepts(tempColor);
    }

    public abstract boolean accepts(Color color);
}
