/*
 * Starts chunk levels for the world map: startChunkLevel looks up the level meta by name, builds
 * the map path with LevelScreen.mapPathFor and starts the level through the LevelScreen with a new
 * gate of type 1 that carries the given index and an empty stone setup.
 */
package com.dorsavo.raven.worldmap;

import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.item.LevelScreen;

public final class ChunkMenu
{
  /**
   * Names of the chunk levels, in the same order as chunkPrefixes.
   */
  public static final String[] chunkLevels = { "JapChunks1", "SnowChunks1", "GardenChunks1" };
  static final String[] chunkPrefixes = { "Jap", "Snow", "Gdn" };
  LevelScreen game;
  UiAssets assets;
  WorldMapStage mapStage;
  
  public ChunkMenu(UiAssets paramUiAssets, WorldMapStage paramWorldMapStage, LevelScreen paramLevelScreen)
  {
    this.assets = paramUiAssets;
    this.mapStage = paramWorldMapStage;
    this.game = paramLevelScreen;
  }
  
  void startChunkLevel(String paramString, int paramInt)
  {
    LevelScreen localLevelScreen = this.game;
    LevelMeta localLevelMeta = localLevelScreen.levelMeta.getLevelMeta(paramString);
    // Passes -1 as the third argument, and the gate uses type 1, the value of both CHUNK_POOL and
    // GAUNTLET.
    localLevelScreen.startLevel(LevelScreen.mapPathFor(paramString), localLevelMeta, -1, new Gate().set(1, paramInt, new StoneSetup()));
  }
}
