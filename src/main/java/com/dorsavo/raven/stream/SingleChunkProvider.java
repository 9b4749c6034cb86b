/*
 * Supplies one chunk covering rows 0 to the level distance over 32 plus 100 (distance 3200 gives
 * 200). getChunk returns it for any index, and size 1 makes a loader take it once.
 */
package com.dorsavo.raven.stream;

import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.chunk.mark.ChunkSource;

public final class SingleChunkProvider implements ChunkSource {
   private Chunk chunks = new Chunk();

   public SingleChunkProvider(Level level) {
      this.chunks.interval = new Interval();
      this.chunks.index = 0;
      this.chunks.interval.start = 0;
      this.chunks.interval.end = (int)(level.getDistance() / 32.0F) + 100;
   }

   @Override
   public final Chunk getChunk(int i) {
      return this.chunks;
   }

   @Override
   public final int size() {
      return 1;
   }

   @Override
   public final void reset() {
   }
}
