package com.dorsavo.raven.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.settings.Settings;

/**
 * Stands in for the phone's launcher (android/AndroidLauncher) on the desktop: creates RavenGame
 * with desktop stand-ins for the phone's store, share/rate handler, saved games and error handler,
 * and opens it in a libGDX LWJGL3 window.
 */
public final class DesktopLauncher {

	public static void main(String[] args) {
		new Lwjgl3Application(game(), configuration());
	}

	/** RavenGame with the desktop stand-ins. */
	public static RavenGame game() {
		return new RavenGame(new DesktopErrorHandler(), new DesktopStore(), new DesktopShareHandler(),
				new DesktopSavedGames());
	}

	/** The window: its title, and the size the editor settings give (853x480 unless set otherwise). */
	public static Lwjgl3ApplicationConfiguration configuration() {
		Settings settings = Settings.load();
		boolean editorSize = settings.useEditorViewport && settings.editorViewportWidth > 0
				&& settings.editorViewportHeight > 0;

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Raven");
		config.setWindowedMode(editorSize ? settings.editorViewportWidth : settings.viewportWidth,
				editorSize ? settings.editorViewportHeight : settings.viewportHeight);
		return config;
	}
}
