/*
 * Bundles the running game with its level screen, so dialogs reach player state and panels through
 * one object.
 */
package com.dorsavo.raven.item.effect;

import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.item.LevelScreen;

public final class GameContext {
	RavenGame game;
	LevelScreen screen;
	
	public GameContext(RavenGame game, LevelScreen blackBoxScreen) {
		this.game = game;
		this.screen = blackBoxScreen;
	}	
}
