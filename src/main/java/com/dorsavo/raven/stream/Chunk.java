/*
 * Pairs a chunk's starting row in the stream with its source row interval.
 */
package com.dorsavo.raven.stream;

public final class Chunk {
   public int index;
   public Interval interval;
}
