/*
 * Streams one layer's tiles into a rolling grid chunk by chunk, a limited number of rows per call.
 * Chunk rows are scaled by 1 minus the layer's parallax. row tracks the next stream row the grid
 * will receive, and when row reaches the end of the current chunk, update takes the next chunk
 * from the source until loadedRows reaches the source's size.
 */
package com.dorsavo.raven.stream;

import com.badlogic.gdx.Gdx;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.scroll.RollingTileGrid;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.chunk.mark.ChunkSource;

public final class ChunkLoader {
   public RollingTileGrid grid;
   public int row;
   public int maxRows;
   public int rowsPerStep;
   /**
    * Counts chunks taken from the source, not tile rows.
    */
   public int loadedRows;
   public int lateRows;
   /**
    * Stream row where the current chunk begins after parallax scaling; start and length are its
    * scaled source rows.
    */
   public int chunkRow;
   public int start;
   public int length;
   public Chunk chunk;
   public TileMap tiles;
   private LayerSource layerSource;
   private int layerIndex;

   public ChunkLoader(RollingTileGrid grid, LayerSource layerSource, int layerIndex) {
      this.start = 0;
      this.maxRows = 66;
      this.rowsPerStep = 10;
      this.loadedRows = 0;
      this.lateRows = 0;
      this.grid = grid;
      this.layerSource = layerSource;
      this.layerIndex = layerIndex;
   }

   public final boolean isReady(ChunkSource source) {
      return this.loadedRows >= source.size();
   }

   // Chunk rows are scaled by the layer's parallax factor, then the current row is realigned.
   public final void startChunk(Chunk chunk) {
      float parallax = this.layerSource.getParallax(this.layerIndex);
      this.chunk = chunk;
      this.lateRows = 0;
      // Example: parallax 0.5, interval 40..100 and index 60 give start 20, length 30 and chunkRow
      // 30.
      this.start = (int)((float)chunk.interval.start * (1.0F - parallax));
      this.length = (int)((float)chunk.interval.length() * (1.0F - parallax));
      this.chunkRow = (int)((float)chunk.index * (1.0F - parallax));
      int skipRows;
      // A late chunk leaves row where it is; because copying reads from start + row - chunkRow,
      // the chunk's first lateRows rows are skipped.
      if (this.row > this.chunkRow + this.lateRows) {
         skipRows = this.row - (this.chunkRow + this.lateRows);
         this.lateRows += skipRows;
         Gdx.app.log("TILE_STREAMING", "Started a chunk late, correcting by " + skipRows + " rows.");
      }

      // An early chunk pads the grid up to chunkRow: row 25 with chunkRow 30 appends 5 rows.
      if (this.row < this.chunkRow) {
         skipRows = this.chunkRow - this.row;
         this.grid.appendRows(skipRows);
         this.row += skipRows;
         Gdx.app.log("TILE_STREAMING", "Started a chunk early, correcting by " + skipRows + " rows.");
      }

   }

   /**
    * Appends at most rowsPerStep rows while row is below limit: the current chunk's rows of tiles
    * (its source rows from start on), taking the source's next chunk when one is used up. Stops
    * when the source has no more chunks.
    */
   public final void update(ChunkSource source, int limit) {
      int rows = 0;
      while (this.row < limit && rows < this.rowsPerStep) {
         if (this.chunk == null || this.row >= this.chunkRow + this.length) {
            if (this.isReady(source)) {
               return;
            }
            this.startChunk(source.getChunk(this.loadedRows++));
         } else {
            // n is the smallest of the rows left in the chunk, the rows left in this call's
            // budget, and the rows left before limit. Example: chunkRow 30, length 30, row 50, 4
            // rows done and limit 100 give 6.
            int n = Math.min(Math.min(this.chunkRow + this.length - this.row, this.rowsPerStep - rows), limit - this.row);
            this.grid.appendFrom(this.tiles, this.start + this.row - this.chunkRow, n);
            this.row += n;
            rows += n;
         }
      }
   }

   public final void reset() {
      this.grid.clearAll();
      this.grid.origin2 = 0;
      this.grid.cursor = 0;
      this.row = 0;
      this.loadedRows = 0;
      // A null chunk makes the next update take chunk 0 first.
      this.chunk = null;
   }
}
