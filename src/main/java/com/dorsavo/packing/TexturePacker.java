package com.dorsavo.packing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.atlas.PackData;
import com.dorsavo.atlas.PackSource;

/**
 * Packs PNG textures from a folder into the free cells of a grid texture.
 *
 */
public final class TexturePacker
{
  private static Color tempColor = new Color();

  public int margin = 1;
  public int cellHeight, cellWidth;
  public int columns, rows;

  //
  // for each texture, work out how many grid cells it occupies based on
  // (margin * 2 + cellWidth) and (margin * 2 + cellHeight). then search the
  // occupancy grid in cell order for a free area of that size. if none is
  // found, the texture is skipped and an error is logged. otherwise the area
  // is marked occupied and the texture is drawn into finalTexture, offset by
  // the margin.
  public final void packTextures(PackSource source, PackData packData, Pixmap finalTexture)
  {
    FileHandle directory = Gdx.files.internal(source.freeTextureDirectory);

    // the free textures occupancy grid. indexing note: x,y as in grid
    boolean[][] occupancyGrid = new boolean[columns][rows];
    // calculate how many cells are not allocated, so we can mark them free initially
    int nonEmptyCells = (columns * rows) - packData.countEmpties();
    Gdx.app.log("non empties", "NONEMPT: " + nonEmptyCells + "," + (columns * rows));
    // initially mark all non-empty cells as not free (occupied)
    for (int i=0, x=0, y=0; i < columns * rows; i++) {
      // drawUnoccupied fills slots from 0 in row-major order, so the first nonEmptyCells slots are
      // taken. For a 4x3 grid with 5 empties, slots 0-6 are occupied and slots 7-11 are free.
      occupancyGrid[x][y] = (i >= nonEmptyCells);
      x++;
      if (x >= columns) {
        x = 0;
        y++;
      }
    }

    // foreach png, try place into the free texture pack
    for (FileHandle entry : directory.list()) {
      // The comparison is case-sensitive.
      if (!entry.extension().equals("png")) continue;

      Pixmap texture = new Pixmap(Gdx.files.internal(entry.path()));

      // how many grid cells does this texture occupy
      int cellsX = (int) Math.ceil((texture.getWidth() + margin*2) / (double)(margin*2 + cellWidth));
      int cellsY = (int) Math.ceil((texture.getHeight() + margin*2) / (double)(margin*2 + cellHeight));
      // First fit: rows are searched top to bottom and cells left to right.
      Vector2 coord = findFreeSpot(occupancyGrid, cellsX, cellsY);

      if (coord != null) {
        markOccupied(occupancyGrid, coord, cellsX, cellsY);
      }

      // tried to find an open spot, but all are full
      if (coord == null) {
        Gdx.app.error("PACKING", "Failed to find space for texture: " + entry.path() + " in " + source.sourceFilePath);
      } else {
        // have location coord so draw into finalTexture at point
        // need to offset the texture placement by margin such that it is aligned to local cell on grid
        int px = gridX((int) coord.x) + margin;
        int py = gridY((int) coord.y) + margin;

        finalTexture.drawPixmap(texture, px, py);

        packData.addFreeTexture(new AtlasEntry(entry.path(), texture.getWidth(), texture.getHeight(), px, py));
      }
      texture.dispose();
    }
  }

  private static void markOccupied(boolean[][] occupancyGrid, Vector2 coord, int w, int h)
  {
    int x = (int) coord.x, y = (int) coord.y;
    for (int j=y; j < y + h; j++) {
      for (int i=x; i < x + w; i++) {
        // false marks the cell as taken. findFreeSpot has already checked that the whole area is
        // in range.
        occupancyGrid[i][j] = false;
      }
    }
  }

  /**
   * This returns a coordinate in the grid but is not pixel coord, but in grid coord.
   */
  private Vector2 findFreeSpot(boolean[][] occupancyGrid, int cellWidth, int cellHeight)
  {
    for (int y=0; y < rows; y++) {
      for (int x=0; x < columns; x++) {
        boolean isFreeSpot = true;
        // try fit the texture width,height size into the occupancy grid buffer.
        dim:
        for (int j=0; j < cellHeight; j++) {
          for (int i=0; i < cellWidth; i++) {
            int tx = x + i;
            int ty = y + j;
            // the texture size extends past the x,y cells we have, ie it is too big
            if (tx >= columns || ty >= rows || !occupancyGrid[tx][ty]) {
              isFreeSpot = false;
              break dim;
            }
          }
        }

        // the whole area is free
        if (isFreeSpot) {
          // This is the top-left cell of the area.
          return new Vector2(x, y);
        }
      }
    }

    // no free space
    return null;
  }

  // analyse texture and generate a boolean[] telling which grid cells are empty
  public final boolean[] computeOccupancy(Pixmap originalTexture)
  {
    // true means every pixel in the cell has zero alpha.
    boolean[] occupancy = new boolean[columns * rows];

    for (int j=0; j < rows; j++) {
      for (int i=0; i < columns; i++) {
        int occTile = columns * j + i;
        // scan this tile for any non-transparent pixel
        boolean empty = true;
        for (int y=0; y < cellHeight; y++) {
          for (int x=0; x < cellWidth; x++) {
            // The source is read as a plain grid with no margins, unlike gridX and gridY.
            int px = cellWidth * i + x;
            int py = cellHeight * j + y;
            int pixel = originalTexture.getPixel(px, py);
            Color.rgba8888ToColor(tempColor, pixel);
            if (tempColor.a != 0) {
              empty = false;
              break;
            }
          }
          if (!empty) break;
        }

        occupancy[occTile] = empty;
      }
    }

    return occupancy;
  }

  /**
   * Each cell writes one pixel outside itself on every side, so margin must be at least 1 or
   * neighbouring cells are overwritten. With margin 1, the first cell starts at x = 1, so x = 0 is
   * written.
   */
  public final void extrudeEdges(Pixmap texture)
  {
    for (int j=0; j < rows; j++) {
      for (int i=0; i < columns; i++) {
        // top left xy for this cell
        int tx = gridX(i);
        int ty = gridY(j);
        // bottom right xy for this cell
        int bx = tx + cellWidth - 1;
        int by = ty + cellHeight - 1;

        // copy 1px closest to edge to the outside to prevent bleed
        for (int x=cellWidth - 1; x >= 0; x--) {
          texture.drawPixel(tx + x, ty - 1, texture.getPixel(tx + x, ty));
          texture.drawPixel(tx + x, by + 1, texture.getPixel(tx + x, by));
        }
        for (int y=cellHeight - 1; y >= 0; y--) {
          texture.drawPixel(tx - 1, ty + y, texture.getPixel(tx, ty + y));
          texture.drawPixel(bx + 1, ty + y, texture.getPixel(bx, ty + y));
        }

        // draw corners (outside)
        // tl, tr, br, bl
        texture.drawPixel(tx - 1, ty - 1, texture.getPixel(tx, ty));
        texture.drawPixel(bx + 1, ty - 1, texture.getPixel(bx, ty));
        texture.drawPixel(bx + 1, by + 1, texture.getPixel(bx, by));
        texture.drawPixel(tx - 1, by + 1, texture.getPixel(tx, by));
      }
    }
  }

  public final void drawUnoccupied(Pixmap originalTexture, Pixmap freeTexture, boolean[] occupancy)
  {
    // fx and fy advance only when a cell is copied, which packs the non-empty cells into
    // consecutive slots. packTextures relies on this layout.
    int fx = 0, fy = 0;
    for (int j=0; j < rows; j++) {
      for (int i=0; i < columns; i++) {
        int occTile = columns * j + i;
        // copy each cell that is not empty into the next grid slot
        if (!occupancy[occTile]) {
          freeTexture.drawPixmap(originalTexture, gridX(fx), gridY(fy), i * cellWidth, j * cellHeight, cellWidth, cellHeight);
          fx++;
          if (fx >= columns) {
            fx = 0;
            fy++;
          }
        }
      }
    }
  }

  // given grid index, return x coord in pixels
  private int gridX(int index)
  {
    // With margin 1, cellWidth 30 and index 2, this gives 1 + 32 * 2 = 65.
    return margin + (margin * 2 + cellWidth) * index;
  }

  private int gridY(int index)
  {
    return margin + (margin * 2 + cellHeight) * index;
  }
}
