package com.dorsavo.raven.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.settings.Settings;

/**
 * Stands in for the phone's launcher (android/AndroidLauncher) on the desktop: creates RavenGame
 * with desktop stand-ins for the phone's store, share/rate handler, saved games and error handler,
 * and opens it in a libGDX LWJGL3 window, where Escape is the phone's Back key.
 */
public final class DesktopLauncher {

	public static void main(String[] args) {
		open(game());
	}

	/** Runs a listener in the game window until it closes; Escape reaches it as Keys.BACK. */
	public static void open(ApplicationListener listener) {
		new Lwjgl3Application(listener, configuration()) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public int getGdxKeyCode(int lwjglKeyCode) {
						int keycode = super.getGdxKeyCode(lwjglKeyCode);
						return keycode == Keys.ESCAPE ? Keys.BACK : keycode;
					}
				};
			}
		};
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
