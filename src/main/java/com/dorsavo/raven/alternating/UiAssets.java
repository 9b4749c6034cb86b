/*
 * Builds and holds the game's shared UI resources, all created once in the constructor from the
 * given Settings and MapAssets. Fonts, the main atlas and the map shadow come from mapAssets by
 * path and type, while the tile sheet comes from an AtlasPacker that can first regenerate and
 * repack its textures. The order matters: fonts exist before the button styles that use them,
 * atlas is assigned before any findSprite call, and tileSheetData is loaded before the free
 * texture config is updated with it. Later lookups such as findSprite, findSprites and
 * getStoneSprite throw an Error instead of returning nothing when a region is missing.
 */
package com.dorsavo.raven.alternating;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.BufferPool;
import com.dorsavo.packing.FlatRegionSource;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.gfx.spritecutter.ImageSplitter;
import com.dorsavo.spritecutter.GroupLibrary;
import com.dorsavo.raven.maps.MapAssets;
import com.dorsavo.raven.settings.Settings;
import com.dorsavo.raven.particle.ParticlePool;
import com.dorsavo.raven.sprite.freetex.FreeTexManager;
import com.dorsavo.raven.physics.Constants;
import com.dorsavo.tint.TintStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains ninepatches, fonts, buttons and other ui oriented resources, along with the store and
 * the music player.
 */
public final class UiAssets extends NinePatchHelper {

  /**
   * Kept in a field because splitWorldMapTiles reads splitWorldMap after the constructor has
   * stored it.
   */
  private Settings settings;

  // COLORS

  /**
   * A fixed list of colors.
   */
  public List<Color> palette;


  // FONTS

  public BitmapFont emptyFont;
  /**
   * Fetched from mapAssets, not created here. Medium and metal fonts also get wider glyph advances
   * in the constructor.
   */
  public BitmapFont smallFont;
  public BitmapFont mediumFont;
  public BitmapFont titleFont;
  public BitmapFont metalFont;


  // TEXTURE ATLASES

  /**
   * Packs and loads the game tile textures
   */
  public AtlasPacker tileSheetData;

  /**
   * The container for all game tile textures
   */
  public FlatRegionSource tileSheet;

  /**
   * The main texture atlas, used for the UI and sprite regions
   */
  public TextureAtlas atlas;

  /**
   * Each patch below is cut from a region of atlas, either with explicit left, right, top and
   * bottom split widths or through the NinePatchHelper split helpers.
   */
  public NinePatch darkPatch;
  public NinePatch thoughtPatch;
  public NinePatch sliderPatch;
  public NinePatch sliderFullPatch;
  public NinePatch blueBoxPatch;
  public NinePatch transPatch;
  public NinePatch tinyTransPatch;
  public NinePatch tinyBackingPatch;
  public NinePatch solidWhitePatch;
  public NinePatch littleWhitePatch;
  public NinePatch yellowUpgradePatch;
  public NinePatch lightUpgradePatch;
  public NinePatch emptyUpgradePatch;
  public NinePatch whiteUpgradePatch;
  public NinePatch barMaskPatch;
  public NinePatch glassBarPatch;
  public NinePatch manaGlowPatch;
  public NinePatch skewLeftPatch;
  public NinePatch skewRightPatch;
  public NinePatch wingsBigPatch;
  public NinePatch wingsSmallPatch;

  // BUTTONS

  public TextButton.TextButtonStyle mediumBlueButton;
  /**
   * The text button styles share drawable instances in pairs and differ only in font, label
   * offsets or font colors.
   */
  public TextButton.TextButtonStyle mediumBlueSmallButton;
  public TextButton.TextButtonStyle fatMediumBlueButton;
  public TextButton.TextButtonStyle largeBlueButton;
  public TextButton.TextButtonStyle largeBlueSmallButton;
  public TextButton.TextButtonStyle fatLargeBlueButton;
  public TextButton.TextButtonStyle fatLargeBlueSmallButton;
  public TextButton.TextButtonStyle fatLargeBlueButtonDimmed;
  public ButtonStyle radioButton;
  public ButtonStyle infoButton;
  public ButtonStyle starButton;
  public ButtonStyle unstarButton;
  public ButtonStyle plusButton;
  public ButtonStyle minusButton;

  // SPRITE OFFSETS

  public GroupLibrary stoneOffsets;
  /**
   * Offset libraries loaded from JSON files. stoneOffsets supplies the region name prefix used by
   * getStoneSprite.
   */
  public GroupLibrary starShatterOffsets;
  public GroupLibrary bellShatterOffsets;
  public GroupLibrary iceCubeOffsets;

  // SOUND, MUSIC, AND PARTICLES

  /**
   * Center for querying and playing raven sound effects
   */
  public SoundBank effects;

  /**
   * Textures handed over by the map assets
   */
  public Texture[] preloadedTextures;

  /**
   * Shadow texture of the world map scene
   */
  public Texture worldMapShadow;

  /**
   * Configuration of the free textures, loaded from data/freeTextureConfig.json
   */
  public FreeTexManager textureConfig;

  /**
   * A buffer pool for sprites.
   */
  public BufferPool spriteCache;

  /**
   * Keeps track of the currently playing music stream and fades between tracks.
   */
  public MusicPlayer music;

  public ParticlePool pool;

  // STORE

  public TintStack store;
  
  /**
   * Opaque gray with equal red, green and blue channels.
   */
  public Color clearColor = new Color(0.24705882f, 0.24705882f, 0.24705882f, 1f);

  /** Loads all ui resources, using the given map assets. */
  public UiAssets(Settings settings, MapAssets mapAssets) {
    this.settings = settings;
    // settings must be stored before splitWorldMapTiles runs near the end of this constructor.
    store = new TintStack();

    // COLORS

    palette = new ArrayList<Color>();
    // Ten opaque colors in a fixed order, so an index always picks the same color. For example, 0
    // is red (1,0,0) and 4 is black (0,0,0).
    palette.add(new Color(1f, 0f, 0f, 1f));
    palette.add(new Color(0f, 0f, 1f, 1f));
    palette.add(new Color(1f, 1f, 0f, 1f));
    palette.add(new Color(1f, 1f, 1f, 1f));
    palette.add(new Color(0f, 0f, 0f, 1f));
    palette.add(new Color(1f, .75f, .36f, 1f));
    palette.add(new Color(1f, 0f, 1f, 1f));
    palette.add(new Color(.5f, 1f, .5f, 1f));
    palette.add(new Color(1f, .6f, .6f, 1f));
    palette.add(new Color(.75f, .4f, 0, 1f));

    // FONTS

    emptyFont = new BitmapFont();
    // Looked up by path and type in mapAssets, so these fonts must already be loaded there.
    smallFont = mapAssets.get("ui/DaysOne28.fnt", BitmapFont.class);
    mediumFont = mapAssets.get("ui/DaysOne42.fnt", BitmapFont.class);
    titleFont = mapAssets.get("ui/Prototype64.fnt", BitmapFont.class);
    metalFont = mapAssets.get("ui/MetalPrototype72.fnt", BitmapFont.class);

    // use linear filtering for each font
    setLinearFilter(smallFont);
    // setLinearFilter sets linear min and mag filtering on the texture of the font's first region
    // only.
    setLinearFilter(mediumFont);
    setLinearFilter(titleFont);
    setLinearFilter(metalFont);

    // Adds the amount to xadvance of every non-null glyph. Each character of mediumFont moves the
    // pen 1 unit further, and each character of metalFont 5 units further.
    addGlyphSpacing(mediumFont, 1);
    addGlyphSpacing(metalFont, 5);

    // Lets metalFont draw at fractional positions instead of rounding them to whole pixels.
    metalFont.setUseIntegerPositions(false);

    // SPRITE SHEET

    tileSheetData = new AtlasPacker("data/tileSheetMetaData.json");

    // Only when regenerateTiles is set do the water loaders and packTextures run. loadTextures
    // follows in both cases.
    if (this.settings.regenerateTiles) {
      new WaterTileLoader();
      WaterTileLoader.loadWater();
      WaterTileLoader.loadVikingWater();

      tileSheetData.packTextures();
    }

    tileSheetData.loadTextures(mapAssets);

    // The container is built only after loadTextures, and the two regions named by Constants.FIRST
    // and Constants.SECOND are then removed from it.
    tileSheet = tileSheetData.buildContainer();

    tileSheet.removeRegion(Constants.FIRST);
    tileSheet.removeRegion(Constants.SECOND);

    // From here on findSprite works, because it reads this field. A missing region throws an Error
    // and aborts the whole constructor.
    atlas = mapAssets.get("data/atlas/raven-game.atlas", TextureAtlas.class);

    TextureAtlas.AtlasRegion littleDarkRegion = findSprite("ui/littleDarkNinePatch");
    // Explicit splits in the order left, right, top, bottom: 4 pixels on each side stay fixed, and
    // the middle stretches.
    darkPatch = new NinePatch(littleDarkRegion, 4, 4, 4, 4);

    TextureAtlas.AtlasRegion thoughtRegion = findSprite("ui/thoughtNinePatch");
    thoughtPatch = new NinePatch(thoughtRegion, 13, 13, 13, 13);

    TextureAtlas.AtlasRegion sliderRegion = findSprite("ui/sliderNp");
    // Uneven splits of 14, 13, 11 and 13. The full slider below keeps only 2 pixels on its right
    // edge.
    sliderPatch = new NinePatch(sliderRegion, 14, 13, 11, 13);

    TextureAtlas.AtlasRegion sliderFullRegion = findSprite("ui/sliderNpFull");
    sliderFullPatch = new NinePatch(sliderFullRegion, 12, 2, 11, 13);

    // createCenterPatch uses half the size minus one for every side. A 20 by 30 region gives left
    // and right 9 and top and bottom 14, which leaves a 2 by 2 stretchable center.
    blueBoxPatch = createCenterPatch(findSprite("ui/store/sexyBlueNp"));

    transPatch = createCenterPatch(findSprite("ui/transNinepatch"));

    tinyTransPatch = createCenterPatch(findSprite("ui/tinyTransNinepatch"));

    tinyBackingPatch = createCenterPatch(findSprite("ui/tinyTransNpBacking"));

    solidWhitePatch = createCenterPatch(findSprite("ui/solidWhiteNinepatch"));

    littleWhitePatch = createCenterPatch(findSprite("ui/littleWhiteNinepatch"));

    yellowUpgradePatch = createCenterPatch(findSprite("ui/progress/yellowUpgradeNp"));

    lightUpgradePatch = createCenterPatch(findSprite("ui/progress/upgradeLightNp"));

    emptyUpgradePatch = createCenterPatch(findSprite("ui/progress/emptyUpgradeNp"));

    whiteUpgradePatch = createCenterPatch(findSprite("ui/progress/whiteUpgradeNp"));

    barMaskPatch = createCenterPatch(findSprite("ui/barMaskNp"));

    glassBarPatch = createCenterPatch(findSprite("ui/glassBarOverlayNp"));

    manaGlowPatch = createCenterPatch(findSprite("ui/manaGlowNp"));

    skewLeftPatch = createHorizontalPatch(findSprite("ui/cutscene/skewLeftNp"));

    skewRightPatch = createHorizontalPatch(findSprite("ui/cutscene/skewRightNp"));

    wingsBigPatch = createVerticalPatch(findSprite("ui/wingsNpBig"));

    wingsSmallPatch = createVerticalPatch(findSprite("ui/wingsNpSmall"));

    // BUTTONS

    TextureRegionDrawable mediumBlueUp = new TextureRegionDrawable(findSprite("ui/mediumBlueButton"));
    TextureRegionDrawable mediumBluePressed = new TextureRegionDrawable(findSprite("ui/mediumBlueButton_pressed"));
    // The arguments are up, down and checked drawables plus font. The up drawable doubles as
    // checked, and while pressed the label shifts by -4 and -6.
    mediumBlueButton = new TextButton.TextButtonStyle(mediumBlueUp, mediumBluePressed, mediumBlueUp, mediumFont);
    mediumBlueButton.pressedOffsetX = -4f;
    mediumBlueButton.pressedOffsetY = -6f;

    // Reuses the drawables of mediumBlueButton and swaps only the font for smallFont.
    mediumBlueSmallButton = new TextButton.TextButtonStyle(mediumBlueUp, mediumBluePressed, mediumBlueUp, smallFont);
    mediumBlueSmallButton.pressedOffsetX = -4f;
    mediumBlueSmallButton.pressedOffsetY = -6f;

    TextureRegionDrawable fatMediumBlueUp = new TextureRegionDrawable(findSprite("ui/fatMediumBlueButton"));
    TextureRegionDrawable fatMediumBluePressed = new TextureRegionDrawable(findSprite("ui/fatMediumBlueButton_pressed"));
    fatMediumBlueButton = new TextButton.TextButtonStyle(fatMediumBlueUp, fatMediumBluePressed, fatMediumBlueUp,
        mediumFont);
    // The fat styles shift the label by +4 and +6 while up and by 0 and -1 while pressed. Pressing
    // therefore moves it by -4 and -7 overall.
    fatMediumBlueButton.unpressedOffsetX = 4f;
    fatMediumBlueButton.unpressedOffsetY = 6f;
    fatMediumBlueButton.pressedOffsetX = 0f;
    fatMediumBlueButton.pressedOffsetY = -1f;

    TextureRegionDrawable largeBlueUp = new TextureRegionDrawable(findSprite("ui/largeBlueButton"));
    TextureRegionDrawable largeBluePressed = new TextureRegionDrawable(findSprite("ui/largeBlueButton_pressed"));
    largeBlueButton = new TextButton.TextButtonStyle(largeBlueUp, largeBluePressed, largeBlueUp, mediumFont);
    largeBlueButton.pressedOffsetX = -4f;
    largeBlueButton.pressedOffsetY = -6f;

    largeBlueSmallButton = new TextButton.TextButtonStyle(largeBlueUp, largeBluePressed, largeBlueUp, smallFont);
    largeBlueSmallButton.pressedOffsetX = -4f;
    // Vertical press offset is -4 here, while largeBlueButton uses -6.
    largeBlueSmallButton.pressedOffsetY = -4f;

    TextureRegionDrawable fatLargeBlueUp = new TextureRegionDrawable(findSprite("ui/fatLargeBlueButton"));
    TextureRegionDrawable fatLargeBluePressed = new TextureRegionDrawable(findSprite("ui/fatLargeBlueButton_pressed"));
    fatLargeBlueButton = new TextButton.TextButtonStyle(fatLargeBlueUp, fatLargeBluePressed, fatLargeBlueUp, mediumFont);
    fatLargeBlueButton.unpressedOffsetX = 5f;
    fatLargeBlueButton.unpressedOffsetY = 6f;
    fatLargeBlueButton.pressedOffsetX = 0f;
    fatLargeBlueButton.pressedOffsetY = -1f;

    fatLargeBlueSmallButton = new TextButton.TextButtonStyle(fatLargeBlueUp, fatLargeBluePressed, fatLargeBlueUp,
        smallFont);
    fatLargeBlueSmallButton.unpressedOffsetX = 5f;
    fatLargeBlueSmallButton.unpressedOffsetY = 6f;
    fatLargeBlueSmallButton.pressedOffsetX = 0f;
    fatLargeBlueSmallButton.pressedOffsetY = -1f;


    // This uses the same drawables and i/j/g/h values as fatLargeBlueButton, and differs only by
    // the font color (alpha 0.25) and the checked font color.
    fatLargeBlueButtonDimmed = new TextButton.TextButtonStyle(fatLargeBlueUp, fatLargeBluePressed, fatLargeBlueUp,
        mediumFont);
    fatLargeBlueButtonDimmed.unpressedOffsetX = 5f;
    fatLargeBlueButtonDimmed.unpressedOffsetY = 6f;
    fatLargeBlueButtonDimmed.pressedOffsetX = 0f;
    fatLargeBlueButtonDimmed.pressedOffsetY = -1f;
    // Unchecked text draws at a quarter alpha, and checked text draws fully opaque white.
    fatLargeBlueButtonDimmed.fontColor = new Color(1f, 1f, 1f, 0.25f);
    fatLargeBlueButtonDimmed.checkedFontColor = new Color(1f, 1f, 1f, 1f);

    TextureRegionDrawable radioUp = new TextureRegionDrawable(findSprite("ui/radioButton"));
    TextureRegionDrawable radioPressed = new TextureRegionDrawable(findSprite("ui/radioButton_pressed"));
    TextureRegionDrawable radioOn = new TextureRegionDrawable(findSprite("ui/radioButton_on"));
    // Only the radio button gets a distinct third drawable. The other ButtonStyle buttons pass their up
    // drawable twice.
    radioButton = new ButtonStyle(radioUp, radioPressed, radioOn);

    TextureRegionDrawable infoUp = new TextureRegionDrawable(findSprite("ui/progress/infoButton"));
    TextureRegionDrawable infoPressed = new TextureRegionDrawable(findSprite("ui/progress/infoButton_pressed"));
    infoButton = new ButtonStyle(infoUp, infoPressed, infoUp);

    TextureRegionDrawable starUp = new TextureRegionDrawable(findSprite("ui/progress/starButton"));
    TextureRegionDrawable starPressed = new TextureRegionDrawable(findSprite("ui/progress/starButton_pressed"));
    starButton = new ButtonStyle(starUp, starPressed, starUp);

    TextureRegionDrawable unstarUp = new TextureRegionDrawable(findSprite("ui/progress/unstarButton"));
    TextureRegionDrawable unstarPressed = new TextureRegionDrawable(findSprite("ui/progress/unstarButton_pressed"));
    unstarButton = new ButtonStyle(unstarUp, unstarPressed, unstarUp);

    TextureRegionDrawable plusUp = new TextureRegionDrawable(findSprite("ui/plusButton"));
    TextureRegionDrawable plusPressed = new TextureRegionDrawable(findSprite("ui/plusButton_pressed"));
    plusButton = new ButtonStyle(plusUp, plusPressed, plusUp);

    TextureRegionDrawable minusUp = new TextureRegionDrawable(findSprite("ui/minusButton"));
    TextureRegionDrawable minusPressed = new TextureRegionDrawable(findSprite("ui/minusButton_pressed"));
    minusButton = new ButtonStyle(minusUp, minusPressed, minusUp);

    // OFFSETS

    stoneOffsets = GroupLibrary.load("data/stoneOffsets.json");

    starShatterOffsets = GroupLibrary.load("data/starShatterOffsets.json");

    bellShatterOffsets = GroupLibrary.load("data/bellShatterOffsets.json");

    iceCubeOffsets = GroupLibrary.load("data/iceCubeOffsets.json");

    // SOUND EFFECTS

    effects = new SoundBank();
    // Sound effects are loaded through mapAssets right after the bank is created.
    effects.load(mapAssets);

    // PRELOADED ASSETS

    preloadedTextures = mapAssets.loadMaps();
    worldMapShadow =
        mapAssets.get("ui/worldMapScene_shadow.png", Texture.class);
    // Runs after the shadow texture is fetched and returns at once unless settings.splitWorldMap
    // is true.
    splitWorldMapTiles();

    // UPDATE FREE TEXTURES

    textureConfig = FreeTexManager.load("data/freeTextureConfig.json", atlas);

    // Looked up with findSprite, so a missing error region throws before setErrorTexture is
    // reached.
    TextureAtlas.AtlasRegion errorRegion = findSprite("ui/errorTex");
    textureConfig.setErrorTexture(errorRegion);

    spriteCache = new BufferPool();

    // ALLOCATE UTILITIES

    music = new MusicPlayer();

    // initialize texture config with loaded atlas
    textureConfig.loadDefaultConfig();
    // Runs after loadDefaultConfig. Both steps need the atlas and the tileSheetData that
    // loadTextures filled above.
    textureConfig.updateDefaultConfig(atlas, tileSheetData);
    textureConfig.attachDefaultRegions(atlas, tileSheetData);

    pool = new ParticlePool(512);
  }

  /**
   * If the settings say so, splits the world map scene into the separate map images.
   */
  private void splitWorldMapTiles() {
    if (!settings.splitWorldMap) {
      return;
    }

    ImageSplitter splitter = new ImageSplitter("ui/worldMapScene.png");
    
    // mapIndex runs from 1 up to tiles minus one, so the loop writes six files, ui/map1.png
    // through ui/map6.png.
    final int tiles = 7;
    
    for (int mapIndex = 1; mapIndex < tiles; mapIndex++) {
      splitter.split( "ui/map" + mapIndex + ".png" );
    }
  }

  /** Retrieves all of the sprites with the given name from the atlas */
  public final Array<TextureAtlas.AtlasRegion> findSprites(String name) {
    // This fails the same way as findSprite when regions.size is 0, so that result never reaches
    // callers.
    Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(name);
    // An empty result throws an Error, not an Exception, so a catch of Exception does not stop it.
    if (regions.size == 0) {
      throw new Error("Failed to find sprites: " + name);
    }
    return regions;
  }

  /** Retrieves a single sprite from the atlas */
  public final TextureAtlas.AtlasRegion findSprite(String name) {
    // TextureAtlas.findRegion returns null for an unknown name, and that null is turned into an
    // Error here.
    TextureAtlas.AtlasRegion region = atlas.findRegion(name);
    if (region == null) {
      throw new Error("Failed to find sprite: " + name);
    }
    return region;
  }

  /**
   * Starts from the same coin table as createBabyGoldIcon and then passes an image of the named
   * region to populate.
   */
  public final MultiplierTable createWingsIcon(String regionName) {
    MultiplierTable result;

    result = createBabyGoldIcon();

    Image image = new Image(findSprite(regionName));
    result.populate(image);

    return result;
  }

  public final MultiplierTable createBabyGoldIcon() {
    MultiplierTable result;
    Image coinImage;

    coinImage = new Image(findSprite("ui/babyGold"));
    // Needs fatLargeBlueButton and mediumFont, so it only works after the constructor has
    // finished.
    result = new MultiplierTable(fatLargeBlueButton, coinImage, mediumFont);

    return result;
  }

  /** Gives access to the store. */
  public final TintStack getStore() {
    // Returns the single TintStack created first in the constructor, so every caller shares it.
    return store;
  }

  /** Gives access to the music player */
  public final MusicPlayer getMusic() {
    // Returns the one MusicPlayer built in the constructor, so every caller controls the same
    // playing tracks and volume.
    return music;
  }

  /**
   * @return the sprite that corresponds to the given world stone
   */
  public final TextureAtlas.AtlasRegion getStoneSprite(int startingRow, int startingColumn,
      int number, float tileSize) {
    String textureFolder;

    // Exact float comparison. Only 1/8f (0.125, folder resized-12_5) and 7/40f (0.175, folder
    // resized-17_5) are accepted, and any other size throws IllegalArgumentException.
    if (tileSize == (1 / 8f)) {
      textureFolder = "resized-12_5";
    } else if (tileSize == (7 / 40f)) {
      textureFolder = "resized-17_5";
    } else {
      throw new IllegalArgumentException("Stone textures for size " + tileSize
          + " not supported");
    }

    Array<TextureAtlas.AtlasRegion> regions;

    // getGroupName takes the column first and the row second, the reverse of this method's
    // parameter order.
    String prefix = stoneOffsets.getGroupName(startingColumn, startingRow);
    String regionName = "ui/worldMap/stones/" + textureFolder + "/" + prefix;

    // Throws an Error if no region has this name. number must be below the count of regions found,
    // or Array.get fails.
    regions = findSprites(regionName);

    return (TextureAtlas.AtlasRegion) regions.get(number);
  }
}
