package com.dorsavo.raven.carriage;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.unit.Actor;

/** State of the carriage's time-slowing boost; advanced by {@link CarriageMain}. */
public final class CarriageBoost {

	GameWorld game;
	Player world;
	Actor owner;

	/** Total length of the current boost */
	float duration;

	/** Counts down to 0 from duration while the boost is active */
	float countdown;
	float sparkTimer = 0;

	boolean active = false;

	public CarriageBoost(GameWorld g, Actor me) {
		game = g;
		owner = me;
		// world is the game's player state, whose time scale and speed the boost changes.
		world = g.player;

		countdown = 0;
	}

	/**
	 * Restarts the countdown at the full duration. CarriageMain only calls this after the previous
	 * boost has run out.
	 */
	public final void trigger(float stopDuration) {
		duration = stopDuration;
		countdown = stopDuration;
	}
}
