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
		// The window takes the size the editor settings give (853x480 unless set otherwise).
		Settings settings = Settings.load();
		boolean editorSize = settings.useEditorViewport && settings.editorViewportWidth > 0
				&& settings.editorViewportHeight > 0;

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Raven");
		config.setWindowedMode(editorSize ? settings.editorViewportWidth : settings.viewportWidth,
				editorSize ? settings.editorViewportHeight : settings.viewportHeight);

		new Lwjgl3Application(new RavenGame(new DesktopErrorHandler(), new DesktopStore(),
				new DesktopShareHandler(), new DesktopSavedGames()), config);
	}
}
