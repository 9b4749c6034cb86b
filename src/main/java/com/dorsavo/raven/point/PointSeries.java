package com.dorsavo.raven.point;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.hazards.Spinner;
import com.dorsavo.raven.level.NearestList;
import com.dorsavo.raven.level.Timed;
import com.dorsavo.raven.worldmap.StoneSetup;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PointSeries extends NearestList implements StreamSerializer {
   /**
    * Shared by all instances, so nearest must not run concurrently on different threads.
    */
   private static final m sharedScratch = new m();
   public transient int count = 0;
   public a_2<Point> points = new a_2();

   @Override
   public final Timed get(int i) {
      return (Timed)this.points.a(i);
   }

   @Override
   public final int size() {
      return this.points.b;
   }

   public final void drawLabels(a batch, UiAssets uiAssets, StoneSetup stoneSetup, ScreenBounds screenBounds) {
      int colorCount = stoneSetup.countColor(1);
      l.a region = null;

      int index = 0;
      batch.a(b_2.c);

      // index advances for every point, even off-screen or unmatched ones, so label numbers follow
      // list position.
      for(Point next : this.points) {
         // A 400 margin keeps labels drawn for points just outside the screen.
         if (screenBounds.containsPoint(next.position, 400.0F)) {
            int stoneIndex = stoneSetup.indexOfNthCol(1, index);
            // Points with no matching stone (-1) get no label but still use up an index.
            if (stoneIndex != -1) {
               region = uiAssets.getStoneSprite(stoneSetup.group, 1, stoneIndex, 0.125F);

               float x = next.position.d;
               float y = next.position.e;
               SpriteDrawing.drawCentered(batch, region, x, y, 1.0F, 1.0F);
               // Example: the third point with 7 stones of color 1 is labelled "3/7".
               uiAssets.smallFont.a(batch, (index + 1) + "/" + colorCount, x, y);
            }
         }

         ++index;
      }

   }

   public final Point nearest(float x, float y) {
      // Starts at 40, so only a point with dist below 40 is returned; null when none qualifies.
      float bestDist = 40.0F;
      Point closest = null;

      for(Point next : this.points) {
         sharedScratch.a(x, y);
         sharedScratch.b(next.position);
         float dist = sharedScratch.a();
         // Strict comparison keeps the earlier point on ties.
         if (dist < bestDist) {
            bestDist = dist;
            closest = next;
         }
      }

      return closest;
   }

   @Override
   @SneakyThrows
   public final void write(DataOutputStream stream) {
      // Runs on the list itself before its size is written, so any change it makes also persists
      // in memory.
      this.points.e();
      stream.writeInt(this.points.b);

      for(Point next : this.points) {
         next.write(stream);
      }

   }

   @Override
   @SneakyThrows
   public final void read(DataInputStream in) {
      int size = in.readInt();
      // Cleared first, so reading replaces the series.
      this.points.d();

      for(int i = 0; i < size; ++i) {
         Point next = new Point();
         next.read(in);
         this.points.a(next);
      }

   }

   public static void initLabel(Spinner spinner, UiAssets uiAssets, StoneSetup stoneSetup, int index) {
      a_2<l.a> regions = new a_2();
      // The spinner's regions use the stone's own color, its single region always uses 2, and
      // colorIndex keeps the color.
      int col = stoneSetup.colors[index];
      regions.a(uiAssets.getStoneSprite(stoneSetup.group, col, index, 0.125F));
      spinner.regions = regions;
      spinner.region = uiAssets.getStoneSprite(stoneSetup.group, 2, index, 0.125F);
      spinner.colorIndex = col;
   }

   public static int findColumn(StoneSetup stoneSetup, int index) {
      return stoneSetup.indexOfNthCol(1, index);
   }
}
