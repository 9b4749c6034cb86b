package com.dorsavo.raven;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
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
}
