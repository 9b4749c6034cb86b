package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.entity.lane.LaneRenderer;
import com.dorsavo.raven.entity.lane.LaneSet;

public final class LayerRendererSwitch implements LayerRenderer
{
   public LayerRenderer active;
   public DepthLayerRenderer spriteRenderer;
   public LayerRenderer altRenderer;
   
   public LayerRendererSwitch(final LaneSet lanes, final ScreenBounds viewport, final LayerSource source)
   {
      spriteRenderer = new DepthLayerRenderer(viewport, source);
      altRenderer = new LaneRenderer(lanes, viewport, source);
      selectRenderer();
   }
   
   /**
    * Always picks spriteRenderer; altRenderer is only active if a caller assigns it.
    */
   public final void selectRenderer()
   {
      active = spriteRenderer;
   }
   
   /**
    * Every call goes to active, so switching it between update and draw draws the other renderer's
    * buckets.
    */
   @Override
   public final void update()
   {
      active.update();
   }
   
   @Override
   public final void rebuild()
   {
      active.rebuild();
   }
   
   @Override
   public final void draw(final k batch)
   {
      active.draw(batch);
   }
   
   @Override
   public final void drawLayer(final k batch, final int layer, final boolean additionalPass)
   {
      active.drawLayer(batch, layer, additionalPass);
   }
   
   @Override
   public final a_2<a_2<TexSprite>> getQueued()
   {
      return active.getQueued();
   }
}
