package com.dorsavo.raven;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.HeadlessGdx;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.atlas.PackSource;
import com.dorsavo.raven.alternating.SoundBank;
import com.dorsavo.raven.alternating.SoundGroup;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.desktop.DesktopStore;
import com.dorsavo.raven.maps.MapAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.settings.Settings;

/**
 * The game's UI assets loaded under the headless backend, for tests of dialogs that are made and
 * acted on but not drawn. The assets are those RavenGame queues before it makes UiAssets.
 */
public final class HeadlessUi {
	private static UiAssets assets;
	public static final Viewport VIEWPORT = new StretchViewport(RavenGame.VIRTUAL_WIDTH, RavenGame.VIRTUAL_HEIGHT);

	public static synchronized UiAssets assets() {
		HeadlessGdx.start();
		if (assets == null) {
			MapAssets mapAssets = new MapAssets();
			mapAssets.load("ui/DaysOne28.fnt", BitmapFont.class);
			mapAssets.load("ui/DaysOne42.fnt", BitmapFont.class);
			mapAssets.load("ui/Prototype64.fnt", BitmapFont.class);
			mapAssets.load("ui/MetalPrototype72.fnt", BitmapFont.class);
			mapAssets.load("data/atlas/raven-game.atlas", TextureAtlas.class);
			for (int map = 1; map <= MapAssets.mapCount; map++) {
				mapAssets.load(MapAssets.mapPath(map), Texture.class);
			}
			mapAssets.load("ui/worldMapScene_shadow.png", Texture.class);
			for (PackSource source : new AtlasPacker("data/tileSheetMetaData.json").settings.files) {
				mapAssets.load(source.targetFilePath, Texture.class);
			}
			SoundBank bank = new SoundBank((byte) 0);
			for (TimedTask sound : bank.sounds) {
				mapAssets.load(sound.name, Sound.class);
			}
			for (SoundGroup group : bank.soundGroups) {
				for (int i = 0; i < group.variantCount; i++) {
					mapAssets.load(group.variantPath(i), Sound.class);
				}
			}
			mapAssets.finishLoading();
			assets = new UiAssets(new Settings(), mapAssets);
		}
		return assets;
	}

	/** A game with a new profile and the desktop store stand-in, as the launcher hands it in. */
	public static RavenGame game() {
		RavenGame game = new RavenGame(null, new DesktopStore(), null, null);
		game.gameContext = assets();
		game.gamerState = new Hero();
		return game;
	}
}
