package com.dorsavo.raven.worldmap;

import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.f;

/**
 * Listener that keeps a level name and index and starts that chunk level when fired.
 */
final class ChunkMenu$1
  extends e
{
  final ChunkMenu menu;
  final String levelName;
  final int levelIndex;
  
  ChunkMenu$1(ChunkMenu paramChunkMenu, String paramString, int paramInt)
  {
    this.menu = paramChunkMenu;
    this.levelName = paramString;
    this.levelIndex = paramInt;
  }
  
  @Override
  public final void a(f paramEvent, float paramFloat)
  {
    this.menu.startChunkLevel(this.levelName, this.levelIndex);
  }
}
