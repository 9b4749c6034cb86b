/*
 * A wheeled tower that carries two archer passengers and holds back until its parent gets ahead of
 * it. init adds a RetractBehaviour with max distance 500 and hold time 1.5. update activates it
 * once parent.isAheadOf(this, -350) holds while either passenger is active, and onUpdate then sets
 * the animator's friction scale to 1.25 or 0 depending on that behaviour's state. The tower counts
 * as active while either passenger is active. It draws frame 2 in draw, and frame 0 plus both
 * wheels in drawAfter.
 */
package com.dorsavo.raven.entity.tower;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.ai.behaviour.RetractBehaviour;
import com.dorsavo.raven.entity.vehicle.ArcherPassenger;
import com.dorsavo.raven.unit.Actor;

public final class ArcherTower extends BaseTower {
	Actor passenger2;
	private RetractBehaviour gunner;

	public ArcherTower(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();
		gunner = (RetractBehaviour) addBehaviour(RetractBehaviour.class);
		gunner.maxDistance = 500;
		gunner.holdTime = 1.5f;
		updateBehaviours(null, 350, null);
	}

	@Override protected final void loadPassengers() {
		passenger = (ArcherPassenger) game.spawnUnitAndRecord(EntityType.ARCHER_PASSENGER, true);
		passenger2 = (ArcherPassenger) game.spawnUnitAndRecord(EntityType.ARCHER_PASSENGER, true);
		passenger2.type = 4;
	}

	@Override public final EntityType getEntityType() {
		return EntityType.ARCHER_TOWER;
	}

	@Override public final void draw(SpriteBatch batch) {
		batch.setColor(getBatchColor());
		SpriteDrawing.drawPacked(batch, getFrame(2), position.x, position.y);
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		if (parent.isAheadOf(this, -350) && hasPassengerAlive()) {
			gunner.activate();
		}
	}

	/**
	 * Replaces BaseTower.onUpdate without calling it, so speed is reset to 350 only while the
	 * retract behaviour is inactive.
	 */
	@Override public final void onUpdate(float elapsed) {
		if (gunner.active == false) {
			animator.frictionScale = 1.25f;
			if (hasPassengerAlive()) {
				speed = 350;
			}
		} else {
			animator.frictionScale = 0f;
		}

		if (hasPassengerAlive()) {
			decayMomentum(elapsed);
			syncPosition();
		}

		animator.update(elapsed);
		if (game.headless == false) {
			leftTrack.apply();
			rightTrack.apply();
		}
		syncPassenger();
	}

	@Override
	public final boolean isActive() {
		return hasPassengerAlive();
	}

	/**
	 * Checks isActive on either passenger, whereas BaseTower's own private check, which
	 * super.syncPassenger uses, asks isAlive of the first passenger only.
	 */
	private boolean hasPassengerAlive() {
		return passenger != null && passenger.isActive() || passenger2 != null && passenger2.isActive();
	}

	@Override public final int getLayerAdditive() {
		return 6;
	}

	@Override protected final void syncPassenger() {
		super.syncPassenger();
		if (passenger2 != null && passenger2.isAlive()) {
			passenger2.velocity.set(velocity);
			passenger2.position.set(position);
			// The second archer sits 45 right of and 328 above the tower, so a tower at (100, 0)
			// puts it at (145, 328).
			passenger2.position.add(45, 328);
		}
	}

	@Override public final void drawAfter(SpriteBatch batch) {
		batch.setColor(getBatchColor());
		SpriteDrawing.drawPacked(batch, getFrame(0), position.x, position.y);
		if (game.headless == false) {
			leftWheel.draw(batch);
			rightWheel.draw(batch);
		}
	}
}
