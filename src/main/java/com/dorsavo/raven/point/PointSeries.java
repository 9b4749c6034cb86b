/*
 * Keeps a list of points, handed out by index as Timed entries, that can be drawn with numbered
 * stone labels, hit-tested for the nearest point, and serialized. Writing first sorts the live
 * list by x, so both the stored order and the in-memory order afterwards ascend in x; reading
 * rebuilds the list in stored order. Two static helpers set a spinner's label sprites and look up
 * a stone index from a StoneSetup.
 */
package com.dorsavo.raven.point;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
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
    * A static scratch vector shared by nearest on every instance so it doesn't allocate; nearest
    * resets it on each iteration.
    */
   private static final Vector2 sharedScratch = new Vector2();
   public transient int count = 0;
   public Array<Point> points = new Array();

   @Override
   public final Timed get(int i) {
      return (Timed)this.points.get(i);
   }

   @Override
   public final int size() {
      return this.points.size;
   }

   public final void drawLabels(Batch batch, UiAssets uiAssets, StoneSetup stoneSetup, ScreenBounds screenBounds) {
      int colorCount = stoneSetup.countColor(1);
      TextureAtlas.AtlasRegion region = null;

      // index counts every point, drawn or skipped, so a label's number matches the point's place
      // in the list.
      int index = 0;
      batch.setColor(Color.WHITE);

      for(Point next : this.points) {
         if (screenBounds.containsPoint(next.position, 400.0F)) {
            int stoneIndex = stoneSetup.indexOfNthCol(1, index);
            if (stoneIndex != -1) {
               region = uiAssets.getStoneSprite(stoneSetup.group, 1, stoneIndex, 0.125F);

               float x = next.position.x;
               float y = next.position.y;
               SpriteDrawing.drawCentered(batch, region, x, y, 1.0F, 1.0F);
               // Example: the third point with colorCount 5 gets the label "3/5".
               uiAssets.smallFont.draw(batch, (index + 1) + "/" + colorCount, x, y);
            }
         }

         ++index;
      }

   }

   public final Point nearest(float x, float y) {
      // Starting at 40 means only points strictly closer than 40 units can win. If none is that
      // close, null is returned, and on a tie the earlier point is kept.
      float bestDist = 40.0F;
      Point closest = null;

      for(Point next : this.points) {
         sharedScratch.set(x, y);
         sharedScratch.sub(next.position);
         float dist = sharedScratch.len();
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
      // Sorting reorders the live list, not a copy.
      this.points.sort();
      stream.writeInt(this.points.size);

      for(Point next : this.points) {
         next.write(stream);
      }

   }

   @Override
   @SneakyThrows
   public final void read(DataInputStream in) {
      int size = in.readInt();
      this.points.clear();

      for(int i = 0; i < size; ++i) {
         Point next = new Point();
         next.read(in);
         this.points.add(next);
      }

   }

   public static void initLabel(Spinner spinner, UiAssets uiAssets, StoneSetup stoneSetup, int index) {
      Array<TextureAtlas.AtlasRegion> regions = new Array();
      int col = stoneSetup.colors[index];
      regions.add(uiAssets.getStoneSprite(stoneSetup.group, col, index, 0.125F));
      spinner.frames = regions;
      spinner.region = uiAssets.getStoneSprite(stoneSetup.group, 2, index, 0.125F);
      spinner.colorIndex = col;
   }

   public static int findColumn(StoneSetup stoneSetup, int index) {
      return stoneSetup.indexOfNthCol(1, index);
   }
}
