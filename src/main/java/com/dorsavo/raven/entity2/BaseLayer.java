/*
 * Gives layer renderers shared sprite drawing and a per-layer offset lookup. Both draw helpers
 * shift the sprite's position by an offset that subclasses get from getOffsetX and getOffsetY,
 * which read the LayerSource passed to the constructor.
 */
package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.LayerSource;

public abstract class BaseLayer implements LayerRenderer
{
   protected LayerSource source;

   public BaseLayer(final LayerSource source)
   {
      this.source = source;
   }

   /**
    * Draws nothing when the sprite has no region. On the main pass it keeps the batch colour's
    * RGB, sets alpha to the sprite's alpha and turns additive blending on or off to match the
    * sprite. On the additional pass it skips additive sprites and draws the rest with the batch
    * state unchanged.
    */
   public static void drawSprite(final SpriteBatch batch, final TexSprite sprite, final boolean additionalPass,
      final float offsetX, final float offsetY)
   {
      if (sprite.region != null)
      {
         if (!additionalPass)
         {
            final Color color = batch.getColor();
            batch.setColor(color.r, color.g, color.b, sprite.alpha);
            if (sprite.additive) { SpriteDrawing.beginAdditive(batch); }
            else
            {
               SpriteDrawing.endAdditive(batch);
            }
         }
         else if (sprite.additive) { return; }
         SpriteDrawing.drawPackedCentered(batch, (TextureAtlas.AtlasRegion) sprite.region, sprite.position.x + offsetX, sprite.position.y
            + offsetY, sprite.scaleX, sprite.scaleY, sprite.rotation);
      }
   }

   /**
    * Applies neither the sprite's alpha nor its additive flag, so the sprite uses whatever colour
    * and blend mode the batch already has.
    */
   public static void drawSpriteAt(final SpriteBatch batch, final TexSprite sprite, final float offsetX, final float offsetY)
   {
      SpriteDrawing.drawPackedCentered(batch, (TextureAtlas.AtlasRegion) sprite.region, sprite.position.x + offsetX, sprite.position.y + offsetY,
         sprite.scaleX, sprite.scaleY, sprite.rotation);
   }

   public final float getOffsetX(final int i)
   {
      return source.getLayerX(i);
   }

   public final float getOffsetY(final int i)
   {
      return source.getLayerY(i);
   }
}
