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
      // Lanes and segment track are taken from the level once; replacing them on the level later
      // is not seen here.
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
      // Three row ranges, 0-24, 25-35 and 35-48, mixed per MarkRange below.
      MarkSet set1 = (new MarkSet()).addRange(0, 24);
      MarkSet set2 = (new MarkSet()).addRange(25, 35);
      MarkSet set3 = (new MarkSet()).addRange(35, 48);
      // 0-2 use only set1, 3-5 add set2, 6-11 use all three and 12 upward drop set1; the last
      // range has no upper limit.
      markedSource.addRange((new MarkRange(0, 2)).addChunks(set1));
      markedSource.addRange((new MarkRange(3, 5)).addChunks(set1, set2));
      markedSource.addRange((new MarkRange(6, 11)).addChunks(set1, set2, set3));
      markedSource.addRange((new MarkRange(12, Integer.MAX_VALUE)).addChunks(set2, set3));
      this.markedChunks = markedSource;
      this.loaders = new Array();

      // One ChunkLoader per layer, so level.spriteLayers must hold at least StageData.layerCount
      // grids.
      for(int i = 0; i < StageData.layerCount; ++i) {
         RollingTileGrid layer = level.spriteLayers.get(i);
         ChunkLoader loader = new ChunkLoader(layer, this.layerSource, i);
         this.loaders.add(loader);
      }

   }

   /**
    * Layer visibility always follows the flag, and the change is logged under "STREAM".
    */
   public final void setStreaming(boolean enabled) {
      this.streaming = enabled;
      this.level.setLayersVisible(enabled);
      Gdx.app.log("STREAM", "STREAMING ENABLED:" + enabled);
      if (enabled) {
         // Enabling forces the alternate and segment renderers; disabling lets each switch choose
         // its own.
         this.rendererSwitch.active = this.rendererSwitch.altRenderer;
         this.compositeRenderer.active = this.compositeRenderer.segmentRenderer;
      } else {
         this.rendererSwitch.selectRenderer();
         this.compositeRenderer.selectRenderer();
      }

   }

   public final void clearCache() {
      // Clears the level's gate-state cache; nothing else here is reset.
      this.level.stageData.gateState.spawns.clear();
   }
}
