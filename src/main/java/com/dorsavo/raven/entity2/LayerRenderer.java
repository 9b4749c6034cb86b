/*
 * Contract for layer renderers: update or rebuild prepares the lists that draw and drawLayer
 * render, and getQueued exposes per-layer extra sprites.
 */
package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public abstract interface LayerRenderer
{
   void update();
   
   void rebuild();
   
   void draw(final SpriteBatch batch);
   
   void drawLayer(final SpriteBatch batch, final int layer, final boolean flag);
   
   Array<Array<TexSprite>> getQueued();
}
