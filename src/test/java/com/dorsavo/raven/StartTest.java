package com.dorsavo.raven;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.dorsavo.raven.callbacks.Callback;
import com.dorsavo.raven.callbacks.Player;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The start, as the README's start command runs it. */
public class StartTest {

	@Test
	public void showsLoadingScreenThenGoesPastItSignedOut() throws Exception {
		GameWindow window = GameWindow.open();
		try {
			RavenGame game = window.game;
			window.waitFor("the loading screen", 10, () -> {
				Pixmap frame = window.screenshot();
				boolean drawn = GameWindow.hasDetail(frame);
				frame.dispose();
				return drawn && game.uiStage == null;
			});
			// No saved game: the loading screen stops waiting and the world map shows a new profile.
			window.waitFor("the world map", 30, () -> game.uiStage != null && game.uiStage.isHintVisible());
			assertFalse(game.lifecycleHook.isPlaying());
			assertTrue(game.gamerState.getStageState(1).unlocked);
			assertFalse(game.gamerState.getStageState(2).unlocked);
		} finally {
			window.close();
		}
	}

	// A saved game that arrives after a new profile was built is not overwritten by it when the app pauses first.
	@Test
	public void pauseBeforeALateSavedGameIsReadWritesNothing() throws Exception {
		GameWindow window = GameWindow.openOnMap();
		try {
			RavenGame game = window.game;
			BlockingQueue<String> written = new LinkedBlockingQueue<>();
			window.run(() -> {
				// The saved games answer late: the saved game has arrived, its reload not yet run.
				game.lifecycleHook = new Player() {
					public void prepare() {}
					public void setListener(Callback listener) {}
					public void setProperty(String property, long value) { written.add(property); }
					public void release() {}
					public boolean isReady() { return false; }
					public boolean isPlaying() { return true; }
					public boolean isPaused() { return false; }
					public String getName() { return "the saved game"; }
				};
				game.pause();
			});
			assertNull(written.poll(2, TimeUnit.SECONDS));
		} finally {
			window.close();
		}
	}
}
