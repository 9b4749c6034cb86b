package com.dorsavo.raven.alternating;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Contains useful info for creating ninepatches from esoteric coordinates.
 */
public abstract class NinePatchHelper {

  /** Generates a ninepatch split at half of the region's width and height. */
  protected static NinePatch createCenterPatch(TextureAtlas.AtlasRegion region) {
    // The cast truncates before subtracting. q = 32 gives 15 on both sides, and q = 33 also gives
    // 15, because 16.5 becomes 16.
    int left = (int) (region.getRegionWidth() / 2f) - 1;
    int top = (int) (region.getRegionHeight() / 2f) - 1;

    return new NinePatch(region, left, left, top, top);
  }

  /** Generates a ninepatch split at the full width and half of the height of the region. */
  protected static NinePatch createHorizontalPatch(TextureAtlas.AtlasRegion region) {
    // Both sides use q - 1. For example, q = 20 gives 19 and 19.
    int left = region.getRegionWidth() - 1;
    int top = (int) (region.getRegionHeight() / 2f) - 1;

    return new NinePatch(region, left, left, top, top);
  }

  /** Generates a ninepatch split at half of the width and the full height of the region. */
  protected static NinePatch createVerticalPatch(TextureAtlas.AtlasRegion region) {
    int left = (int) (region.getRegionWidth() / 2f) - 1;
    // Both top and bottom use r - 1. For example, r = 24 gives 23 and 23.
    int top = region.getRegionHeight() - 1;

    return new NinePatch(region, left, left, top, top);
  }

  /** Sets the given font to use linear filtering. */
  protected static void setLinearFilter(BitmapFont font) {
    font.getRegions().first().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
  }

  /** Increases the spacing between glyphs in the given font. */
  protected static void addGlyphSpacing(BitmapFont font, int amount) {
    // Null rows and null entries are skipped. The amount is added to l of every present entry, so
    // calling this twice on one font adds it twice.
    final int len = font.getData().glyphs.length;

    for (int i = 0; i < len; i++) {
      if (font.getData().glyphs[i] != null) {
        final int len2 = font.getData().glyphs[i].length;

        for (int j = 0; j < len2; j++) {
          if (font.getData().glyphs[i][j] != null) {
            font.getData().glyphs[i][j].xadvance += amount;
          }
        }
      }
    }
  }

}
