package com.dorsavo.raven.deathknight;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.unit.Actor;

/**
 * Base spawner; subclasses choose the spawn type and the placement.
 */
public class MinionSpawner
{
	/**
	 * Static, so every spawner shares one list; it is cleared and refilled only every 100th
	 * update.
	 */
	protected static final Array<Actor> sharedMinions = new Array<Actor>();
	protected int maxCount = 5;
	protected int tickCount = 0;
	protected float spawnTimer = 0;
	protected GameWorld game;
	protected Array<Actor> minions;
	
	public MinionSpawner(GameWorld game)
	{
		this.game = game;
		minions = new Array<Actor>();
	}
	
	/**
	 * Picks the type of the next minion; subclasses override this.
	 * @return the entity type to spawn
	 */
	protected EntityType pickSpawnType()
	{
		return null;
	}
	
	protected void onSpawned(Entity spawn)
	{
		// do nothing
	}
	
	public final void update(float dt)
	{
		// Spawn minions
		spawnTimer -= dt;
		// At most one spawn per call, then a wait of spawnTimer; none while minions.size is at or
		// above maxCount or after the game ends.
		if (spawnTimer < 0 && minions.size < maxCount && !game.ended)
		{
			spawnTimer = MathUtils.random(0.25f, 0.5f);
			
			EntityType type = pickSpawnType();
			Entity e = game.spawnUnitAndRecord(type, true);
			// onSpawned adjusts the entity before it is recorded in minions.
			onSpawned(e);
			minions.add(e);
		}
		
		// Update minion cache
		tickCount++;
		if (tickCount % 100 == 0)
		{
			sharedMinions.clear();
			for (Actor unit : minions)
			{
				if (!unit.isAlive() || unit.removed) sharedMinions.add(unit); 
			}
		}
		minions.removeAll(sharedMinions, true);
	}
	
	public final void setMaxCount(int count)
	{
		// AxeController sets this through setAxeCharge.
		maxCount = count;
	}
	
	public final int getMaxCount()
	{
		return maxCount;
	}

	public final void clearMinions()
	{
		minions.clear();
	}
}
