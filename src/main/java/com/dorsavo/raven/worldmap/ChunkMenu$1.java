/*
 * Click listener that remembers a chunk menu, a level name and a level index and starts that chunk
 * level through the menu when clicked.
 */
package com.dorsavo.raven.worldmap;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ChunkMenu$1
  extends ClickListener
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
  public final void clicked(InputEvent paramEvent, float paramFloat, float y)
  {
    this.menu.startChunkLevel(this.levelName, this.levelIndex);
  }
}
