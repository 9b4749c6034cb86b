package com.dorsavo.raven.entity.tower;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.Mover;
import com.dorsavo.raven.entity.transform.SpriteTransform;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.bird.BounceMover;

/**
 * Invincible wheeled mover that carries a passenger. Its activity follows that passenger.
 */
public class BaseTower extends Mover implements Listener {

	private float cooldown;

	protected Sprite leftWheel;

	protected Sprite rightWheel;

	protected SpriteTransform leftTrack;

	protected SpriteTransform rightTrack;

	protected Actor passenger;

	private float flashTimer;

	protected boolean retreating = false;

	public BaseTower(GameWorld game) {
		super(game);
	}

	@Override public void init() {
		super.init();
		animator = new BounceMover(this, game);
		animator.setPosition(40, 0);
		// Wheels and tracks are created only outside headless mode.
		if (game.headless == false) {
			leftWheel = game.unitSpawner.loadSprite("units/vikingTowerWheel");
			// The two wheels differ only in pivot x, -22 against 45.
			SpriteTransform a1 = new SpriteTransform(this, leftWheel).setOffset(0, 5).setPivot(-22, -93);
			a1.keepRotation = true;
			leftTrack = a1;
			rightWheel = game.unitSpawner.loadSprite("units/vikingTowerWheel");
			SpriteTransform a2 = new SpriteTransform(this, rightWheel).setOffset(0, 5).setPivot(45, -93);
			a2.keepRotation = true;
			rightTrack = a2;
			leftWheel.rotation = 200;
		}
		invincible = true;
	}

	@Override public void onAdded() {
		super.onAdded();
		loadPassengers();
	}

	protected void loadPassengers() {
	}

	@Override public EntityType getEntityType() {
		return null;
	}

	@Override public void update(float elapsed) {
		super.update(elapsed);

		// Flicker runs only while there is a body and the passenger is active, and only where the
		// tracks exist (not in headless worlds).
		if (game.headless == false && animator.body != null && isActive()) {
			cooldown -= elapsed;
			if (cooldown <= 0) {
				rightTrack.scale = 1;
				cooldown = MathUtils.random(0.2f, 0.75f);
				// The left track is reset 0.16 s after the right one, when flashTimer first drops
				// below zero.
				flashTimer = 0.16f;
			}
			if (flashTimer > 0) {
				flashTimer -= elapsed;
				if (flashTimer < 0) {
					leftTrack.scale = 1;
				}
			}
		}
		// Scaling runs every frame, whether or not the flicker above ran. Headless worlds have no
		// wheels or tracks.
		if (game.headless == false) {
			leftTrack.scaleBy(elapsed * 10);
			rightTrack.scaleBy(elapsed * 10);

			// Both wheels turn by 2.8 × elapsed × velocity.x, so they stop when that is zero.
			leftWheel.rotation -= 2.8f * elapsed * velocity.x;
			rightWheel.rotation -= 2.8f * elapsed * velocity.x;
		}
	}

	@Override public void onUpdate(float elapsed) {
		super.onUpdate(elapsed);
		if (hasPassengerAlive()) {
			speed = 350;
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

	protected void syncPassenger() {
		// The passenger copies the tower's velocity and position, then gets add(0, 150).
		if (hasPassengerAlive()) {
			passenger.velocity.set(velocity);
			passenger.position.set(position);
			passenger.position.add(0, 150);
		}
	}

	/**
	 * A retreating tower reports itself as on the ground and cannot be targeted.
	 */
	@Override public final boolean isOnGround() {
		return retreating;
	}

	@Override public final boolean canBeTargeted() {
		return retreating == false;
	}

	@Override
	public boolean isActive() {
		return passenger != null ? passenger.isActive() : false;
	}

	/**
	 * Here "alive" means the passenger reports isAlive, which is not the same test as isActive
	 * above.
	 */
	private boolean hasPassengerAlive() {
		return passenger != null && passenger.isAlive();
	}

	@Override public final boolean canCollide(Projectile projectile, Mesh.Vertex part) {
		return true;
	}

	@Override public void draw(SpriteBatch batch) {
		super.draw(batch);
		if (game.headless == false) {
			leftWheel.draw(batch);
			rightWheel.draw(batch);
		}
	}

	/**
	 * Retreat also switches the tower to frame 1.
	 */
	public final void retreat() {
		frameIndex = 1;
		retreating = true;
	}

	@Override public final void onLand(float x, float y) {
		// Landings in the first 2 seconds shake nothing.
		if (elapsed > 2.0) {
			game.applyFall(x, 5, true);
		}
	}
}
