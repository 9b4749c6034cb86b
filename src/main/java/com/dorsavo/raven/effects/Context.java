package com.dorsavo.raven.effects;

import com.dorsavo.raven.core.GameWorld;

/**
 * Drop Kick: while the player slides with the skill, ground enemies it runs into are knocked
 * loose (Player.update). Holds the game and the player.
 */
public final class Context
{
	GameWorld game;
	Player player;

	/**
	 * Both references are stored as given; neither game nor player is copied.
	 */
	public Context(GameWorld game, Player player)
	{
		this.game = game;
		this.player = player;
	}
}
