package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Grapple;
import com.dorsavo.raven.core.GameWorld;

/**
 * Dragon Dash sweep: while the grapple is engaged, rows of streak particles are laid along the
 * player's path every 12 units (Player.update). Flags and carry are cleared by {@link #reset()}.
 */
public final class Mover
{
	Actor player;
	float carry;
	Grapple mover;
	Vector2 lastPosition;
	boolean active = false;
	boolean started = false;
	boolean alternate = false;
	int count;
	GameWorld game;

	/**
	 * These static scratch vectors are shared by all Mover instances.
	 */
	static final Vector2 CENTER = new Vector2();
	static final Vector2 DELTA = new Vector2();
	private static final Vector2 tmpC = new Vector2();
	static final Vector2 POINT = new Vector2();
	static final Vector2 NORMAL = new Vector2();
	static final Vector2 OFFSET = new Vector2();

	public Mover(GameWorld game, Actor owner, Grapple mover)
	{
		this.carry = 0.0f;
		this.lastPosition = new Vector2();
		this.count = 0;
		this.game = game;
		this.player = owner;
		this.mover = mover;
	}

	public final void reset()
	{
		// Only carry, count and the flags are cleared. lastPosition, player, mover and game keep
		// their values, so lastPosition carries over.
		this.started = false;
		this.active = false;
		this.carry = 0.0f;
		this.alternate = false;
		this.count = 0;
	}
}
