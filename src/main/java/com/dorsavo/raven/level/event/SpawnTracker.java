package com.dorsavo.raven.level.event;

import com.badlogic.gdx.Gdx;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.heroic.HeroicGargoyle;
import com.dorsavo.raven.deathknight.DeathKnight;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.unit.Sprite;

/**
 * Checks whether or not to spawn "level events" (ie - any type of enemy spawning which triggers when a specified
 * area within the level is reached).
 * 
 *
 */
public final class SpawnTracker {
	public boolean finished = false;
	
	public Level level;
	public Timeline events;
	private int nextEvent = 0;
	
	public GameWorld entities;
	public DeathKnight game;
	
	public SpawnTracker(Level level){
		this.level = level;
		this.entities = level.engine;
	}
	
	/**
	 * Fires, in list order, every event whose time is strictly below newPos, and each one only
	 * once until reset. It stops at the first event that is not earlier, so events must be in
	 * ascending time order. game and events must be set before the first call. A null kind throws
	 * NullPointerException in the switch.
	 */
	public final void spawnUntil(float newPos, boolean spawnEntities){
		while (events.size() > nextEvent && events.getEvent(nextEvent).getTime() < newPos) {
			LevelEvent event = events.getEvent(nextEvent);
			switch (event.kind){
			case METEOR:
				game.controller.setRightSwing(event.params[0], spawnEntities);
				game.controller.spawnDelay = event.params[1];
				game.controller.spawnTimer = 0;
				break;
			case SKELETONS:
				game.controller.setAxeCharge(event.params[0], spawnEntities);
				game.controller.setSpawnRate(event.params[1]);
				break;
			case GARGOYLE:
				// Only gargoyles are skipped here when spawnEntities is false. The other types
				// pass the flag on to the controller.
				if (spawnEntities){
					// spawn in gargoyle
					Sprite g = (HeroicGargoyle) entities.spawnUnitAndRecord(EntityType.HEROIC_GARGOYLE, true);
			        g.position.set(entities.player.position); // start at the player's position
			        // Places it 300 left of and 100 above the player's position.
			        g.position.add(-300f, 100f);
			        Gdx.app.log("", "SPAWNING GARG!");
				}
				break;
			case ICE_CUBE:
				game.controller.setLeftSwing(event.params[0], spawnEntities);
				game.controller.spawnInterval = event.params[1];
				game.controller.setSwingSpeed(event.params[2]);
				game.controller.chargeTimer = 0;
				break;
			}
			nextEvent++;
		}
	}
	
	public final float getPosX(){
		return entities.player.position.x;
	}
	
	/**
	 * Rewinds to the first event, so all events can fire again.
	 */
	public final void reset(){
		this.nextEvent = 0;
		this.finished = false;
	}
}
