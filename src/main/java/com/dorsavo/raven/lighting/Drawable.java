/*
 * Anything drawable with a sprite batch and a tint stack.
 */
package com.dorsavo.raven.lighting;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.tint.TintStack;

public interface Drawable {
    void draw (SpriteBatch batch, TintStack tinting);
}
