package com.dorsavo.raven.alternating;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Holds the font, textures and sound that are shown and played on the loading screen.
 */
public final class LoadingAssets extends NinePatchHelper {

  /** Font for displaying loading status. */
  public BitmapFont loadingFont;
  /** Texture atlas for the loading screen elements. */
  public TextureAtlas atlas;
  public NinePatch loadingBarFront;
  public NinePatch loadingBarMiddle;
  public NinePatch loadingBarBack;
  public NinePatch solidWhite;
  public TextureAtlas.AtlasRegion bgRegion;
  public TextureAtlas.AtlasRegion tinyEpicRegion;
  public Sound smashSound;

  /** Allocates utilities that will be used for the loading screen. */
  public LoadingAssets() {
    // This file is loaded directly through Gdx, not through MapAssets. The loading screen
    // therefore does not depend on the other assets.
    loadingFont = new BitmapFont(Gdx.files.internal("ui/DaysOne42.fnt"),
        false);
    setLinearFilter(loadingFont);
    atlas =
        new TextureAtlas(Gdx.files.internal("data/atlas/loading-screen.atlas"));

    loadingBarFront = createCenterPatch(findLoadingSprite("loading-bar/loadingNpFront"));
    // The insets here are fixed (8, 9, 26, 27) instead of half-size like the other bars.
    loadingBarMiddle = new NinePatch(findLoadingSprite("loading-bar/loadingNpMiddle"), 8, 9, 26,
        27);
    loadingBarBack = createCenterPatch(findLoadingSprite("loading-bar/loadingNpBack"));
    solidWhite = createCenterPatch(findLoadingSprite("solidWhiteNp"));
    bgRegion = findLoadingSprite("bg");
    tinyEpicRegion = findLoadingSprite("tinyEpic");
    smashSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/loading-screen/smash.ogg"));
  }

  /**
   * Unlike UiAssets.findSprite, this method does no null check.
   */
  public final TextureAtlas.AtlasRegion findLoadingSprite(String name) {
    return atlas.findRegion(name);
  }
}
