package com.dorsavo.packing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

public final class TextureScanner
{
  private static Color tempColor = new Color();

  private int margin = 1; // px

  // - given a texture, scan a 2D rectangular grid of cells
  // - a cell is flagged false as soon as one of its pixels has zero alpha
  // - return one flag per cell
  public Array<Boolean> scanCells(String textureFilename, int width, int length)
  {
    Array<Boolean> resultCells = new Array<Boolean>();
    Pixmap freeTexture = new Pixmap(Gdx.files.internal(textureFilename));
    // The column count uses a stride of width plus two margins, and any remainder is dropped. A
    // 130px texture with width 30 and margin 1 gives 130/32 = 4.
    int columns = freeTexture.getWidth() / (margin*2 + width);
    int rows = freeTexture.getHeight() / (margin*2 + length);
    for (int j=0; j < rows; j++) {
      for (int i=0; i < columns; i++) {
        int blockX = i * width;
        int blockY = j * length;
        boolean isEmpty = true;
        for (int x=blockX; x < blockX + width; x++) {
          for (int y=blockY; y < blockY + length; y++) {
            Color.rgba8888ToColor(tempColor, freeTexture.getPixel(x, y));
            if (tempColor.a == 0) {
              isEmpty = false;
              break;
            }
          }
          // The inner break only leaves the y loop. This check also leaves the x loop.
          if (!isEmpty) break;
        }
        // Flags are appended row by row, left to right, so index = row * columns + column.
        resultCells.add(new Boolean(isEmpty));
      }
    }
  
    freeTexture.dispose();
    return resultCells;
  }
}
