package com.dorsavo.raven.desktop;

import com.dorsavo.raven.callbacks.Callback;
import com.dorsavo.raven.callbacks.Player;

/**
 * Stands in for the phone's saved games (android/SavedGamesClient, Play Games snapshots): the
 * player is signed out, so there is no saved game. Loading reports failed at once, so the loading
 * screen goes on; nothing is ever written.
 */
public final class DesktopSavedGames implements Player {

	@Override
	public void prepare() {
	}

	@Override
	public void setListener(Callback listener) {
		// No saved game ever arrives, so the listener is never called.
	}

	@Override
	public void setProperty(String property, long value) {
		System.out.println("Signed out: saved game not written");
	}

	/** Sign-in as the player asks for it. */
	@Override
	public void release() {
		System.out.println("Signed out: sign-in is not available here");
	}

	/** Whether the saved game was new. */
	@Override
	public boolean isReady() {
		return false;
	}

	/** Whether the saved game was loaded. */
	@Override
	public boolean isPlaying() {
		return false;
	}

	/** Whether loading the saved game failed. */
	@Override
	public boolean isPaused() {
		return true;
	}

	/** The saved game's text. */
	@Override
	public String getName() {
		return null;
	}
}
