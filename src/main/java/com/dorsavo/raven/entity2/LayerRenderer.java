package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.utils.a_2;

/**
 * In DepthLayerRenderer, getQueued returns live lists read on every update.
 */
public abstract interface LayerRenderer
{
   void update();
   
   void rebuild();
   
   void draw(final k batch);
   
   void drawLayer(final k batch, final int layer, final boolean flag);
   
   a_2<a_2<TexSprite>> getQueued();
}
