package com.dorsavo.raven.paint.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.ActorSpawnList;
import com.dorsavo.raven.e.flame.ChainOwner;
import com.dorsavo.raven.level.Level;
import com.dorsavo.tint.TintStack;

/**
 * 
 * 	Projection drawing helper
 * 
 *
 */
public final class TrajectoryPainter {

	private ScreenBounds cam;
	Level world;
	
	public ActorSpawn target;
	
	Vector2 currentPos = new Vector2();
	Vector2 startPoint = new Vector2();
	
	float phase = 0f;
	
	public TrajectoryPainter(ScreenBounds cam, Level world) {
		this.cam = cam;
		this.world = world;
	}

	/**
	 * Runs at most 50 ticks of 1/60 s, about 0.83 s. The 150*150 = 22500 test matches the 150-unit
	 * distance. The entity is reset at the end so the simulation leaves no state behind.
	 */
	public void drawTrajectory(SpriteBatch batch, ActorSpawnList stack, ActorSpawn entry) {
		final float tick = 1/60f;
		
		Entity entity = spawnEntity(entry, stack);
		final int n = 50;
		Vector2 startPoint = this.startPoint;
		entity.getCenter(startPoint);
		for (int i = 0; i<n; i++) {
			
			entity.update(tick);
			entity.updateBehaviourList(tick, true);
			
			entity.getCenter(currentPos);
			float distance = currentPos.dst2(startPoint);
			if (distance >= 150*150) {
				
				// Draw a faded copy once the enemy has moved 150 units
				entity.tint.set(1, 1, 1, 0.5f);
				entity.draw(batch);
				break;
			}
		}
		
		entity.reset();
		
		batch.setColor(Color.WHITE);
	}
	
	/**
	 * Draws the simulated movements of all enemies.
	 * Trajectories are drawn as a set of lines (yellow), the target's one blinks.
	 * @param renderer
	 * @param stack
	 */
	public void drawTrajectories(TintStack renderer, ActorSpawnList stack) {

		// rendering stays off only while the simulations run and must be switched back on after
		// them.
		world.engine.active = false;
		
		renderer.begin(ShapeRenderer.ShapeType.Line);
		
		// Draw trajectories of all other enemies
		renderer.setColor(1, 1, 0, 1);
		// The target is skipped here and drawn last in its blinking colour, so it lies on top.
		for (ActorSpawn enemy : stack.spawns) {
			if (enemy!=target) {
				renderer.setColor(1, 1, 0, 1);
				drawSimulatedPath(enemy, renderer, stack);
			}
		}
		
		// Draw highlighted trajectory
		if (target!=null) {
			renderer.setColor(phase, phase, 1, 1);	
			drawSimulatedPath(target, renderer, stack);
		}
		
		renderer.end();
		
		world.engine.active = true;
		
		// phase grows by about 0.067 per call and wraps to 0 after roughly 15 calls.
		final float amt = 0.4f/6f;
		phase += amt;
		if (phase > 1) {
			phase = 0;
		}
	}

	/**
	 * Draws a trajectory for the enemy position stored in stack.<br>
	 * The enemy is spawned then simulated until it leaves the visible area.
	 * Chain owners with an active chain only get a short red line.
	 * 
	 * @param entry
	 * @param renderer
	 * @param stack
	 */
	private void drawSimulatedPath(ActorSpawn entry, TintStack renderer, ActorSpawnList stack) {
		
		// Spawns more than 1500 units outside the view are not simulated.
		if (!isNearby(entry.position)) {
			return;
		}
 
		Entity entity = spawnEntity(entry, stack);
		
		if (entity instanceof ChainOwner) {
			if (((ChainOwner) entity).getChain().isSettled()) {
				entity.getCenter(currentPos);
				renderer.setColor(1, 0, 0, 1);
				renderer.line(currentPos.x, currentPos.y
						, currentPos.x, currentPos.y-50);
			}
		} else {
			// Up to 300 segments of 4 ticks each, which is 1200 ticks or 20 s at 1/60 s.
			final int n = 300;
			final int c = 4; // simulation steps per segment
			Vector2 startPoint = this.startPoint;
			entity.getCenter(startPoint);
			for (int i = 0; i<n; i++) {
				
				for (int j = 0; j<c; j++) {
					entity.update(1/60f);
					entity.updateBehaviourList(1/60f, true);
				}
				
				entity.getCenter(currentPos);
				renderer.line(startPoint.x, startPoint.y, currentPos.x, currentPos.y);
				
				// Each segment starts where the previous one ended.
				startPoint.set(currentPos);
				
				// Stop once the enemy leaves the visible area
				if (!isNearby(currentPos)) {
					break;
				}
			}
		}
		
		entity.reset();
	}
	
	/**
	 * Returns the kind's entity reset and set up from the spawn entry; callers reset it again once
	 * done.
	 */
	private Entity spawnEntity(ActorSpawn entry, ActorSpawnList stack) {
		final Entity entity = stack.world.unitSpawner.getTemplate(entry.kind);
		entity.reset();
		entity.prepare();
		entity.setParent(world.engine.player);
		entity.position.set(entry.position);
		entry.applyTo(entity);
		return entity;
	}

	/**
	 * The 1500-unit margin is wider than the 400 used for drawing enemies, so paths continue past
	 * the edge of the view.
	 */
	private boolean isNearby(Vector2 point) {
		return cam.containsPoint(point, 1500);
	}
}
