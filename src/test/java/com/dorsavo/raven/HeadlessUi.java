package com.dorsavo.raven;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.HeadlessGdx;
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
			RavenGame.queueAssets(mapAssets);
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
