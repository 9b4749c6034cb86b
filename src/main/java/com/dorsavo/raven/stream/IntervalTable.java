/*
 * Turns spawn point times into row intervals, one for each neighbouring pair of points, looked up
 * by index.
 */
package com.dorsavo.raven.stream;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.spawn.SpawnPoint;

public final class IntervalTable {
   public Array<Interval> intervals = new Array();

   // Builds one row interval between each pair of consecutive spawn points.
   public final void computeIntervals(Array<SpawnPoint> points) {
      this.intervals.clear();
      int segments = points.size - 1;

      for(int i = 0; i < segments; ++i) {
         Interval interval = new Interval();
         // Times become rows by dividing by 32 and truncating, so times 64 and 200 give rows 2 to
         // 6. Fewer than two points give no intervals.
         interval.start = (int)(points.get(i).getTime() / 32.0F);
         interval.end = (int)(points.get(i + 1).getTime() / 32.0F);
         this.intervals.add(interval);
      }

   }

   public final Interval getInterval(int i) {
      return this.intervals.get(i);
   }
}
