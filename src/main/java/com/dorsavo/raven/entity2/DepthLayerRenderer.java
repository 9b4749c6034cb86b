package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.LayerSource;

/**
 * Splits six layers into non-light sprites, drawn per layer by drawLayer, and light sprites, drawn
 * together by draw.
 */
public final class DepthLayerRenderer extends BaseLayer
{
   public SpriteBank sprites;
   private ScreenBounds viewport;
   private a_2<a_2<TexSprite>> drawBuckets, overlayBuckets, queuedBuckets;
   private DepthComparator depthSorter;
   
   public DepthLayerRenderer(final ScreenBounds viewport, final LayerSource source)
   {
      super(source);
      depthSorter = new DepthComparator();
      drawBuckets = new a_2<a_2<TexSprite>>();
      overlayBuckets = new a_2<a_2<TexSprite>>();
      queuedBuckets = new a_2<a_2<TexSprite>>();
      this.viewport = viewport;
      for (int i = 0; i < 6; i++)
      {
         drawBuckets.a(new a_2<TexSprite>());
         overlayBuckets.a(new a_2<TexSprite>());
         queuedBuckets.a(new a_2<TexSprite>());
      }
   }
   
   @Override
   public final void update()
   {
      // Draw and overlay buckets are emptied each update; queued buckets are not, so queued
      // sprites stay until removed.
      for (int i = 0; i < 6; i++)
      {
         drawBuckets.a(i).d();
         overlayBuckets.a(i).d();
      }
      for (int i = 0; i < 6; i++)
      {
         final float offsetX = getOffsetX(i), offsetY = getOffsetY(i);
         // Subtracting the layer offset moves the viewport into layer space, e.g. minX 100, maxX
         // 900, offsetX 50 queries 50 to 850.
         final float minX = viewport.min.d - offsetX, maxX = viewport.max.d - offsetX;
         final float minY = viewport.min.e - offsetY, maxY = viewport.max.e - offsetY;
         for (final TexSprite sprite : sprites.getSlot(i).query(minX, maxX))
         {
            // Kept if any part of the radius overlaps: y 500, radius 20 survives maxY 490.
            if (sprite.position.e + sprite.radius < minY || sprite.position.e - sprite.radius > maxY) { continue; }
            if (sprite.light)
            {
               overlayBuckets.a(i).a(sprite);
            }
            else
            {
               drawBuckets.a(i).a(sprite);
            }
         }
         // Queued sprites skip culling.
         for (final TexSprite sprite : queuedBuckets.a(i))
         {
            if (sprite.light)
            {
               overlayBuckets.a(i).a(sprite);
            }
            else
            {
               drawBuckets.a(i).a(sprite);
            }
         }
         // Ascending depth, so lower depth draws first.
         drawBuckets.a(i).a(depthSorter);
         overlayBuckets.a(i).a(depthSorter);
      }
   }
   
   @Override
   public final void rebuild()
   {
      // Unlike update, no culling, no sorting, and bank sprites are dropped until the next update.
      for (int i = 0; i < 6; i++)
      {
         drawBuckets.a(i).d();
         overlayBuckets.a(i).d();
      }
      for (int i = 0; i < 6; i++)
      {
         for (final TexSprite sprite : queuedBuckets.a(i))
         {
            if (sprite.light)
            {
               overlayBuckets.a(i).a(sprite);
            }
            else
            {
               drawBuckets.a(i).a(sprite);
            }
         }
      }
   }
   
   @Override
   public final void draw(final k batch)
   {
      for (int i = 0; i < 6; i++)
      {
         final float offsetX = getOffsetX(i), offsetY = getOffsetY(i);
         // Only light sprites, with no alpha or additive handling.
         for (final TexSprite sprite : overlayBuckets.a(i))
         {
            drawSpriteAt(batch, sprite, offsetX, offsetY);
         }
      }
   }
   
   @Override
   public final void drawLayer(final k batch, final int layer, final boolean additionalPass)
   {
      final float offsetX = getOffsetX(layer), offsetY = getOffsetY(layer);
      batch.g();
      for (final TexSprite sprite : drawBuckets.a(layer))
      {
         drawSprite(batch, sprite, additionalPass, offsetX, offsetY);
      }
      // Ending additive mode after the first pass keeps later drawing from inheriting the last
      // sprite's mode.
      if (!additionalPass)
      {
         SpriteDrawing.endAdditive(batch);
      }
   }
   
   @Override
   public final a_2<a_2<TexSprite>> getQueued()
   {
      return queuedBuckets;
   }
}
