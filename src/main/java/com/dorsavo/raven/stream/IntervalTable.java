package com.dorsavo.raven.stream;

import com.badlogic.gdx.utils.a_2;
import com.dorsavo.raven.spawn.SpawnPoint;

public final class IntervalTable {
   public a_2<Interval> intervals = new a_2();

   // Builds one row interval between each pair of consecutive spawn points.
   public final void computeIntervals(a_2<SpawnPoint> points) {
      // Rebuilt from scratch each call; fewer than two points leaves it empty.
      this.intervals.d();
      int segments = points.b - 1;

      for(int i = 0; i < segments; ++i) {
         Interval interval = new Interval();
         // Rows are time/32 truncated, e.g. time 100 gives row 3; N points give N-1 intervals.
         interval.start = (int)(points.a(i).getTime() / 32.0F);
         interval.end = (int)(points.a(i + 1).getTime() / 32.0F);
         this.intervals.a(interval);
      }

   }

   public final Interval getInterval(int i) {
      return this.intervals.a(i);
   }
}
