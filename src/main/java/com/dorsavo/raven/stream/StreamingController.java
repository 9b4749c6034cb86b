/*
 * Coordinates tile streaming for a level. It builds a chunk source for the stage and owns one
 * ChunkLoader per layer; each update fills every layer's rolling grid ahead of the view and copies
 * the matching lane sprites, plus spawns for the main layer, into streamed space. start must run
 * before update, because it picks the active source, resets the loaders and gives them their tile
 * maps. setStreaming switches layer visibility and renderers between streamed and normal modes.
 * Lane sprites are obtained from and freed back to their lane's pool.
 */
package com.dorsavo.raven.stream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.tile.scroll.RollingTileGrid;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.projectile.BulletManager;
import com.dorsavo.raven.entity2.FrameRemapper;
import com.dorsavo.raven.entity2.LayerRendererSwitch;
import com.dorsavo.raven.entity.lane.LaneSet;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.chunk.mark.ChunkSource;
import com.dorsavo.raven.chunk.mark.ListChunkSource;
import com.dorsavo.raven.chunk.mark.MarkRange;
import com.dorsavo.raven.chunk.mark.MarkSet;
import com.dorsavo.raven.chunk.mark.MarkedChunkSource;
import com.dorsavo.raven.chunk.mark.RandomChunkSource;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.lane.Lane;
import com.dorsavo.raven.entity2.TexSprite;
import com.dorsavo.raven.level2.ChunkMeta;
import com.dorsavo.raven.lighting.CompositeRenderer;
import com.dorsavo.raven.render.level.SegmentTrack;

public final class StreamingController {
   public boolean streaming = false;
   public Level level;
   public LaneSet laneSet;
   private LayerRendererSwitch rendererSwitch;
   private LayerSource layerSource;
   public LayerSource remapper;
   private CompositeRenderer compositeRenderer;
   public SegmentTrack segmentTrack;
   public BulletManager bulletManager;
   public IntervalTable intervalTable;
   public ListChunkSource listChunks;
   public ChunkSource markedChunks;
   public Array<ChunkLoader> loaders;
   public ChunkSource activeChunk;

   public StreamingController(Level level, LayerSource layerSource, LayerRendererSwitch rendererSwitch, CompositeRenderer compositeRenderer, BulletManager bulletManager) {
      this.level = level;
      this.laneSet = level.gateStones;
      this.rendererSwitch = rendererSwitch;
      this.layerSource = layerSource;
      this.remapper = new FrameRemapper(layerSource);
      this.compositeRenderer = compositeRenderer;
      this.segmentTrack = level.tileSystem;
      this.bulletManager = bulletManager;
      this.intervalTable = new IntervalTable();
      this.listChunks = new ListChunkSource();
      MarkedChunkSource markedSource = new MarkedChunkSource();
      // Four mark ranges share three mark sets; the last range is open-ended, reaching
      // Integer.MAX_VALUE.
      MarkSet set1 = (new MarkSet()).addRange(0, 24);
      MarkSet set2 = (new MarkSet()).addRange(25, 35);
      MarkSet set3 = (new MarkSet()).addRange(35, 48);
      markedSource.addRange((new MarkRange(0, 2)).addChunks(set1));
      markedSource.addRange((new MarkRange(3, 5)).addChunks(set1, set2));
      markedSource.addRange((new MarkRange(6, 11)).addChunks(set1, set2, set3));
      markedSource.addRange((new MarkRange(12, Integer.MAX_VALUE)).addChunks(set2, set3));
      this.markedChunks = markedSource;
      this.loaders = new Array();

      // One loader per layer, each writing into that layer's sprite-layer grid and scaling by that
      // layer's parallax.
      for(int i = 0; i < StageData.layerCount; ++i) {
         RollingTileGrid layer = level.spriteLayers.get(i);
         ChunkLoader loader = new ChunkLoader(layer, this.layerSource, i);
         this.loaders.add(loader);
      }

   }

   public final void setStreaming(boolean enabled) {
      this.streaming = enabled;
      this.level.setLayersVisible(enabled);
      Gdx.app.log("STREAM", "STREAMING ENABLED:" + enabled);
      if (enabled) {
         // Streaming forces the alternate and segment renderers; turning it off lets each switch
         // choose again through selectRenderer.
         this.rendererSwitch.active = this.rendererSwitch.altRenderer;
         this.compositeRenderer.active = this.compositeRenderer.segmentRenderer;
      } else {
         this.rendererSwitch.selectRenderer();
         this.compositeRenderer.selectRenderer();
      }

   }

   /**
    * Streams the level's stage from its start: the stage's gates become the chunk table (and are
    * cleared, since they mark chunk bounds, not waypoints), the chunks follow the stage's chunk meta
    * (its chunk sequence, or the marked random source for an endless stage), every layer's loader
    * starts empty on its stage layer, and the tile proxies switch to the rolling grids.
    */
   public final void start() {
      ChunkMeta chunkMeta = this.level.getStageInfo().getChunkMeta();
      // The interval table has to be filled here, before either branch below reads it through the
      // random source or through getInterval.
      this.intervalTable.computeIntervals(this.level.getGateData().spawns);
      this.clearCache();
      if (chunkMeta.getInfinite()) {
         RandomChunkSource random = (RandomChunkSource)this.markedChunks;
         random.chunkFactory = this.intervalTable;
         random.chunkConfig = chunkMeta;
         this.activeChunk = random;
      } else {
         this.listChunks.chunks.clear();
         int index = 0;
         // Each chunk's index is the sum of the lengths before it, so chunks sit back to back;
         // lengths 10 and 15 give indices 0 and 10. A sequence entry outside the table makes
         // Array.get throw.
         for(Integer i : chunkMeta.getChunkSeq()) {
            Chunk chunk = new Chunk();
            chunk.interval = this.intervalTable.getInterval(i);
            chunk.index = index;
            index += chunk.interval.length();
            this.listChunks.chunks.add(chunk);
         }
         this.activeChunk = this.listChunks;
      }
      this.activeChunk.reset();

      for(int i = 0; i < StageData.layerCount; ++i) {
         ChunkLoader loader = this.loaders.get(i);
         loader.reset();
         loader.tiles = this.level.getStageLayer(i);
         Lane lane = this.laneSet.getLane(i);
         // Freeing before clearing returns pooled sprites, and active bullets are handled the same
         // way below, so a restart drops leftovers from the previous run.
         lane.owner.freeAll(lane.enemies);
         lane.enemies.clear();
      }
      this.bulletManager.bulletPool.freeAll(this.bulletManager.activeBullets);
      this.bulletManager.activeBullets.clear();
      this.setStreaming(true);
   }

   /**
    * Fills each layer's grid up to maxRows rows past left (the view's left edge in world space,
    * moved into the layer by its x); each chunk a loader starts brings that layer's lane its
    * sprites, and the main layer's chunks bring their spawns to the bullet manager, all moved
    * from the chunk's source rows to its streamed rows. Lane sprites on rows the grid no longer
    * holds go back to the pool.
    */
   public final void update(float left) {
      for(int i = 0; i < StageData.layerCount; ++i) {
         ChunkLoader loader = this.loaders.get(i);
         Lane lane = this.laneSet.getLane(i);
         // Iterating backward keeps removeIndex from shifting entries not yet visited. A sprite is
         // freed once its right edge, x plus radius, lies left of origin2 times 32; for example,
         // origin2 10 gives 320.
         for(int s = lane.enemies.size - 1; s >= 0; --s) {
            if (lane.enemies.get(s).position.x + lane.enemies.get(s).radius < (float)(loader.grid.origin2 * 32)) {
               lane.owner.free(lane.enemies.removeIndex(s));
            }
         }
         // Snapshot of the chunk count, so the loop below visits only the chunks this update
         // started.
         int loaded = loader.loadedRows;
         // Limit example: left 1000, layer x 200 and tile width 32 give 25 + 66 = 91 rows.
         loader.update(this.activeChunk, (int)((left - this.layerSource.getLayerX(i)) / loader.grid.getTileWidth()) + loader.maxRows);
         for(int c = loaded; c < loader.loadedRows; ++c) {
            Chunk chunk = this.activeChunk.getChunk(c);
            // This repeats startChunk's scaling and truncation so sprite ranges line up with the
            // rows the loader copied. Example: parallax 0.5, interval 40..100 and index 60 give
            // start 640, end 1600 and offset 320, which moves a sprite at 700 to 1020.
            float scale = 1.0F - this.layerSource.getParallax(i);
            float start = (float)((int)((float)chunk.interval.start * scale) * 32);
            float end = start + (float)((int)((float)chunk.interval.length() * scale) * 32);
            float offset = (float)((int)((float)chunk.index * scale) * 32) - start;
            for(int s = 0; s < lane.target.size(); ++s) {
               TexSprite sprite = lane.target.get(s);
               if (sprite.position.x >= start && sprite.position.x < end) {
                  // The source sprite in target stays unchanged; only a pooled copy is shifted
                  // into stream space.
                  TexSprite copy = lane.owner.obtain();
                  sprite.copyTo(copy);
                  copy.position.x += offset;
                  lane.enemies.add(copy);
               }
            }

            if (i == StageData.mainLayerIndex) {
               // Set for each newly taken chunk in turn, so after the loop it holds the last one.
               this.bulletManager.worldState = chunk;
               for(int s = 0; s < this.bulletManager.targets.size(); ++s) {
                  ActorSpawn spawn = this.bulletManager.targets.get(s);
                  if (spawn.position.x >= start && spawn.position.x < end) {
                     this.bulletManager.cloneAndAdvance(spawn, offset);
                  }
               }
            }
         }
      }
   }

   /**
    * start calls this right after building the interval table.
    */
   public final void clearCache() {
      this.level.stageData.gateState.spawns.clear();
   }
}
