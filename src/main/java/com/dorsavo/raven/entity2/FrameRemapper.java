/*
 * Wraps a LayerSource and sends every layer query through mapFrame, so several layer numbers share
 * one source layer's offsets and parallax. mapFrame maps 0, 1 and any unlisted value to 0, maps 2
 * and 3 to 1, and maps 4 and 5 to 5. For example, getLayerX(3) returns source.getLayerX(1).
 */
package com.dorsavo.raven.entity2;

import com.dorsavo.raven.LayerSource;

public final class FrameRemapper implements LayerSource
{
   private LayerSource source;

   public FrameRemapper(final LayerSource source)
   {
      this.source = source;
   }

   public static int mapFrame(final int frame)
   {
      switch (frame)
      {
         case 0:
            return 0;
         case 2:
            return 1;
         case 3:
            return 1;
         case 4:
            return 5;
         case 5:
            return 5;
         default:
            return 0;
      }
   }

   @Override
   public final float getLayerX(final int frame)
   {
      return source.getLayerX(FrameRemapper.mapFrame(frame));
   }

   @Override
   public final float getLayerY(final int frame)
   {
      return source.getLayerY(FrameRemapper.mapFrame(frame));
   }

   @Override
   public final float getParallax(final int frame)
   {
      return source.getParallax(FrameRemapper.mapFrame(frame));
   }
}
