/*
 * Holds the swing state that DeathKnight.update drives: the queued swings, hitTimer between
 * swings, and elapsed counting down from maxTime while frost particles are emitted.
 */
package com.dorsavo.raven.deathknight;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;

//____________________
// Axe swinging effect
public final class AxeSwing
{
	GameWorld game;
	float timeLeft = 0;
	Player owner;
	float elapsed = 0;
	float maxTime; 
	boolean swinging = false;
	float speed = 4.0f;
	float hitTimer = 0;
	int swings = 0;
	
	public AxeSwing(GameWorld game)
	{
		this.game = game;
		owner = game.player;
	}

	final float remaining()
	{
		return maxTime - elapsed;
	}
}
