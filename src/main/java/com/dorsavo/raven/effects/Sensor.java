package com.dorsavo.raven.effects;

import java.util.Iterator;

import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.core.GameWorld;

/**
 * Looks for live actors of another team ahead of the world's state actor.
 */
public final class Sensor
{
	GameWorld world;
	float probeRange;

	public boolean found = false;
	public boolean active = false;

	Controller controller;

	public Sensor(GameWorld world, Controller controller)
	{
		this.world = world;
		this.controller = controller;
	}

	/** Returns whether a matching actor lies within 700 units ahead. */
	final boolean hasTargetAhead()
	{
		float selfX = this.world.state.position.d;

		Actor other;

		boolean targetAhead;

		// An empty actor list gives false. An actor counts only if it is on another team than
		// world.state, is alive, and canBeTargeted() returns false.
		for (Iterator<Actor> iterator = this.world.eventLog.actors.iterator(); iterator.hasNext(); targetAhead = false)
		{
			other = iterator.next();
			float otherX = other.position.x;
			targetAhead = other.getTeam() != this.world.state.getTeam() && other.isAlive() && !other.canBeTargeted();

			// Both bounds are exclusive: an actor at exactly selfX or selfX + 700 is not ahead.
			if (targetAhead && otherX > selfX && otherX < selfX + 700.0f)
			{
				return true;
			}
		}

		return false;
	}
}
