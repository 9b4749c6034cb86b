package com.dorsavo.raven.effects;

import com.dorsavo.raven.core.GameWorld;

/**
 * Holds the world and the player.
 */
public final class Context
{
	GameWorld world;
	Player player;

	/**
	 * Both references are stored as given; neither world nor player is copied.
	 */
	public Context(GameWorld world, Player player)
	{
		this.world = world;
		this.player = player;
	}
}
