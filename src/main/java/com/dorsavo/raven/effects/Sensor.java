package com.dorsavo.raven.effects;

import java.util.Iterator;

import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.core.GameWorld;

/**
 * Autocast of the specials: every 0.5 s (timer, Player.update) Raven's Call or Tesla's Orb is
 * used by itself when its setting is on, the special is ready and a live enemy lies ahead.
 * hasTargetAhead looks for live actors of another team ahead of the game's player.
 */
public final class Sensor
{
	GameWorld game;
	float timer;

	public boolean autocastRavens = false;
	public boolean autocastTesla = false;

	Controller emitter;

	public Sensor(GameWorld game, Controller emitter)
	{
		this.game = game;
		this.emitter = emitter;
	}

	/** Returns whether a matching actor lies within 700 units ahead. */
	final boolean hasTargetAhead()
	{
		float selfX = this.game.player.position.x;

		Actor other;

		boolean targetAhead;

		// An empty actor list gives false. An actor counts only if it is on another team than
		// game.player, is alive, and canBeTargeted() returns false.
		for (Iterator<Actor> iterator = this.game.eventLog.units.iterator(); iterator.hasNext(); targetAhead = false)
		{
			other = iterator.next();
			float otherX = other.position.x;
			targetAhead = other.getTeam() != this.game.player.getTeam() && other.isAlive() && !other.canBeTargeted();

			// Both bounds are exclusive: an actor at exactly selfX or selfX + 700 is not ahead.
			if (targetAhead && otherX > selfX && otherX < selfX + 700.0f)
			{
				return true;
			}
		}

		return false;
	}
}
