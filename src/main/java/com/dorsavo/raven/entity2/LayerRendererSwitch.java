/*
 * Forwards every LayerRenderer call to whichever renderer active points at. The constructor builds
 * a DepthLayerRenderer and a LaneRenderer on the same viewport and source, then calls
 * selectRenderer, which points active at the DepthLayerRenderer.
 */
package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.entity.lane.LaneRenderer;
import com.dorsavo.raven.entity.lane.LaneSet;

public final class LayerRendererSwitch implements LayerRenderer
{
   public LayerRenderer active;
   /**
    * Its sprites field must be set to a SpriteBank before update is forwarded to it.
    */
   public DepthLayerRenderer spriteRenderer;
   public LayerRenderer altRenderer;
   
   public LayerRendererSwitch(final LaneSet lanes, final ScreenBounds viewport, final LayerSource source)
   {
      spriteRenderer = new DepthLayerRenderer(viewport, source);
      altRenderer = new LaneRenderer(lanes, viewport, source);
      selectRenderer();
   }
   
   public final void selectRenderer()
   {
      active = spriteRenderer;
   }
   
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
   public final void draw(final SpriteBatch batch)
   {
      active.draw(batch);
   }
   
   @Override
   public final void drawLayer(final SpriteBatch batch, final int layer, final boolean additionalPass)
   {
      active.drawLayer(batch, layer, additionalPass);
   }
   
   @Override
   public final Array<Array<TexSprite>> getQueued()
   {
      // Returns the active renderer's lists, so sprites queued before active is reassigned stay
      // with the previous renderer.
      return active.getQueued();
   }
}
