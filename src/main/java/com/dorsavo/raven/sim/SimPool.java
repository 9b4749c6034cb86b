/*
 * A pool that creates Player objects tied to one GameWorld for simulations, with an initial
 * capacity of 10000.
 */
package com.dorsavo.raven.sim;

import com.badlogic.gdx.utils.Pool;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;

/**
 * Pool of player objects for the simulations.
 *
 */
public final class SimPool extends Pool{
	private GameWorld world;
	
	@Override
	protected final Object newObject()
	{
		return new Player(world, false); 
	}
	
	public SimPool(GameWorld reachMap)
	{
		super(10000);
		// newObject reads this world, so it has to be set before the first obtain.
		world = reachMap;
	}
}
