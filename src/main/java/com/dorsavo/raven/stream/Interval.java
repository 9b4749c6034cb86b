/*
 * Row range from start up to end; length is negative if end is below start.
 */
package com.dorsavo.raven.stream;

public final class Interval {
   public int start;
   public int end;

   public final int length() {
      return this.end - this.start;
   }
}
