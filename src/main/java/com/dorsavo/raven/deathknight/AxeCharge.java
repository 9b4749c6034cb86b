/*
 * Holds a pending charge count and a timer; DeathKnight.update drops one projectile per charge.
 */
package com.dorsavo.raven.deathknight;

import com.dorsavo.raven.core.GameWorld;

public final class AxeCharge
{
	GameWorld game;
	int charges = 0;
	float chargeTimer = 0;
	
	public AxeCharge(GameWorld game)
	{
		this.game = game;
	}
}
