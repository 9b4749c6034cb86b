/*
 * Culls and sorts the sprites of six layers for drawing. For each layer, update builds a draw
 * bucket of ordinary sprites and an overlay bucket of light sprites, taking the visible part of
 * the SpriteBank slot plus any queued sprites, then depth-sorts both buckets. drawLayer draws one
 * layer's draw bucket and draw renders every overlay bucket. The buckets persist between frames,
 * so drawing shows whatever the last update or rebuild produced.
 */
package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.LayerSource;

public final class DepthLayerRenderer extends BaseLayer
{
   /**
    * Must be assigned before update runs, since update queries its slots.
    */
   public SpriteBank sprites;
   private ScreenBounds viewport;
   /**
    * Each holds six inner lists indexed by layer. This class never clears the queued lists;
    * whoever fills them through getQueued controls their lifetime, and every update or rebuild
    * adds them again.
    */
   private Array<Array<TexSprite>> drawBuckets, overlayBuckets, queuedBuckets;
   private DepthComparator depthSorter;
   
   public DepthLayerRenderer(final ScreenBounds viewport, final LayerSource source)
   {
      super(source);
      depthSorter = new DepthComparator();
      drawBuckets = new Array<Array<TexSprite>>();
      overlayBuckets = new Array<Array<TexSprite>>();
      queuedBuckets = new Array<Array<TexSprite>>();
      this.viewport = viewport;
      for (int i = 0; i < 6; i++)
      {
         drawBuckets.add(new Array<TexSprite>());
         overlayBuckets.add(new Array<TexSprite>());
         queuedBuckets.add(new Array<TexSprite>());
      }
   }
   
   @Override
   public final void update()
   {
      for (int i = 0; i < 6; i++)
      {
         drawBuckets.get(i).clear();
         overlayBuckets.get(i).clear();
      }
      for (int i = 0; i < 6; i++)
      {
         final float offsetX = getOffsetX(i), offsetY = getOffsetY(i);
         // Moves the viewport into the layer's own coordinates by subtracting its offset; for
         // example, a viewport spanning x 0 to 800 with a layer offset of 100 queries -100 to 700.
         final float minX = viewport.min.x - offsetX, maxX = viewport.max.x - offsetX;
         final float minY = viewport.min.y - offsetY, maxY = viewport.max.y - offsetY;
         for (final TexSprite sprite : sprites.getSlot(i).query(minX, maxX))
         {
            // Culls on y with the sprite radius as a margin; x culling is left to the slot's range
            // query.
            if (sprite.position.y + sprite.radius < minY || sprite.position.y - sprite.radius > maxY) { continue; }
            if (sprite.light)
            {
               overlayBuckets.get(i).add(sprite);
            }
            else
            {
               drawBuckets.get(i).add(sprite);
            }
         }
         // Queued sprites are added without culling.
         for (final TexSprite sprite : queuedBuckets.get(i))
         {
            if (sprite.light)
            {
               overlayBuckets.get(i).add(sprite);
            }
            else
            {
               drawBuckets.get(i).add(sprite);
            }
         }
         // Sorting after both sources are added puts queued sprites into depth order together with
         // the banked ones.
         drawBuckets.get(i).sort(depthSorter);
         overlayBuckets.get(i).sort(depthSorter);
      }
   }
   
   @Override
   public final void rebuild()
   {
      // Unlike update, rebuild fills the buckets from queued sprites only, with no culling and no
      // sorting, so sprites stay in the order they were queued.
      for (int i = 0; i < 6; i++)
      {
         drawBuckets.get(i).clear();
         overlayBuckets.get(i).clear();
      }
      for (int i = 0; i < 6; i++)
      {
         for (final TexSprite sprite : queuedBuckets.get(i))
         {
            if (sprite.light)
            {
               overlayBuckets.get(i).add(sprite);
            }
            else
            {
               drawBuckets.get(i).add(sprite);
            }
         }
      }
   }
   
   @Override
   public final void draw(final SpriteBatch batch)
   {
      // Light sprites go through drawSpriteAt, so they ignore their own alpha and additive flags
      // and use the batch's current state.
      for (int i = 0; i < 6; i++)
      {
         final float offsetX = getOffsetX(i), offsetY = getOffsetY(i);
         for (final TexSprite sprite : overlayBuckets.get(i))
         {
            drawSpriteAt(batch, sprite, offsetX, offsetY);
         }
      }
   }
   
   @Override
   public final void drawLayer(final SpriteBatch batch, final int layer, final boolean additionalPass)
   {
      final float offsetX = getOffsetX(layer), offsetY = getOffsetY(layer);
      // Blending is switched on for every layer because drawSprite draws with per-sprite alpha.
      batch.enableBlending();
      for (final TexSprite sprite : drawBuckets.get(layer))
      {
         drawSprite(batch, sprite, additionalPass, offsetX, offsetY);
      }
      // The main pass may leave additive blending on after the last sprite, so it is turned off
      // here to give later draws normal blending. The additional pass never changes the blend mode
      // and needs no reset.
      if (!additionalPass)
      {
         SpriteDrawing.endAdditive(batch);
      }
   }
   
   @Override
   public final Array<Array<TexSprite>> getQueued()
   {
      return queuedBuckets;
   }
}
