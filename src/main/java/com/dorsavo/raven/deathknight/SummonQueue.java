/*
 * Buffers speech-bubble layers and adds them to their worlds one at a time. processQueue drops
 * paused layers from units and discards pending entries whose ttl has passed by player.elapsed. It
 * moves the first pending layer into units and its world only when timer exceeds 0.5.
 * DeathKnight.update calls it when cooldown runs out and restarts timer once units empties.
 */
package com.dorsavo.raven.deathknight;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.world.Layer;

public final class SummonQueue
{
	float cooldown = 0;
	boolean ready = true;
	float timer = 0;
	GameWorld game;
	Array<Layer> units;
	Array<Pending> pendings;
		
	/**
	 * An inner class, so it is built through a queue instance (summons.new Pending) whose clock
	 * sets spawnTime.
	 */
	final class Pending
	{
		double ttl;
		boolean active = false;
		double spawnTime = getGameTime();
		Layer unit;
		
		Pending(Layer unit)
		{
			active = true;
			this.unit = unit;
		}
	}
	
	/**
	 * Static scratch lists shared by every queue and cleared before each use.
	 */
	private static final Array<Layer> tmpUnits = new Array<Layer>();
	private static final Array<Pending> tmpPending = new Array<Pending>();
	
	public SummonQueue(GameWorld game)
	{
		this.game = game;
		units = new Array<Layer>();
		pendings = new Array<Pending>();
	}
	
	private double getGameTime()
	{
		return game.player.elapsed;
	}
	
	final void processQueue()
	{
		// Drop paused units
		tmpUnits.clear();
		for (Layer unit : units) if (unit.paused) tmpUnits.add(unit);
		units.removeAll(tmpUnits, true);
		
		// Check for expired pending units
		double currentTime = getGameTime();		
		
		tmpPending.clear();
		for (Pending pending : pendings)
		{
			if (pending.active && currentTime > pending.spawnTime + pending.ttl) tmpPending.add(pending);
		}
		pendings.removeAll(tmpPending, true);
		
		// Spawn pending units
		float timeRequired = 0.5f;
		if (timer > timeRequired && pendings.size > 0)
		{
			Pending p = pendings.get(0);
			pendings.removeValue(p, true);
			units.add(p.unit);
			
			p.unit.world.addLayer(p.unit);
		}
		
		// DeathKnight.update waits these 0.25 seconds before its next processQueue call.
		cooldown = 0.25f;
	}
}
