package com.dorsavo.raven.entity.vehicle;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.anim.Mesh;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.ai.behaviour.RetractBehaviour;
import com.dorsavo.raven.bird.BounceMover;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.Mover;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Listener;

/**
 * Works like the archer mount, but carries a RocketPassenger and, if hasArcher was set, an
 * ArcherPassenger. Its pitch is a damped spring in onUpdate, kicked through angularVelocity by the
 * rocket's begin. Each frame it moves, then places the rocket at a point that turns with the
 * pitch, and the archer at a fixed offset. drawAfter draws the pitched body overlay and a spinning
 * wheel. Only when both riders are down does it switch the behaviour off, speed toward 1000,
 * whinny once and remove itself 1000 ahead of the parent.
 */
public final class RocketCartMount extends Mover implements Listener {
	// ---------------------------------------------------------------------------
	// State fields
	// ---------------------------------------------------------------------------
	private RocketPassenger rocket;
	private ArcherPassenger archer;
	private RetractBehaviour shooter;
	/**
	 * Latch so the whinny is scheduled at most once.
	 */
	private boolean warned;
	/**
	 * Body tilt in degrees, applied to the overlay in drawAfter and to the rocket's seat.
	 */
	private float pitch;
	/**
	 * Package-visible so RocketPassenger.begin can add recoil.
	 */
	float angularVelocity;
	/**
	 * Wheel angle in degrees, advanced in update and drawn in drawAfter.
	 */
	private float wheelSpin;
	/**
	 * Must be set before onAdded(), which is the only place the archer is spawned.
	 */
	public boolean hasArcher;

	public RocketCartMount(GameWorld game) {
		super(game);

		this.warned = false;
		this.pitch = 0.0f;
		this.angularVelocity = 0.0f;
		this.wheelSpin = 0.0f;
		this.hasArcher = false;
	}

	@Override
	public final void init() {
		super.init();
		this.animator = new BounceMover(this, this.game);
		this.animator.setPosition(40.0f, 19.0f);
		final boolean debug = this.game.headless;
		this.shooter = this.addBehaviour(RetractBehaviour.class);
		this.shooter.maxDistance = 500.0f;
		// The hold here is 2.4 s.
		this.shooter.holdTime = 2.4f;
		this.updateBehaviours(null, 350.0f, null);
		this.invincible = true;
		this.speed = 210.00002f;
	}

	@Override
	public final void onAdded() {
		super.onAdded();
		// The back-reference is set at once, because the rocket's begin dereferences cart.
		this.rocket = (RocketPassenger) this.game.spawnUnitAndRecord(EntityType.ROCKET_PASSENGER, true);
		this.rocket.cart = this;
		if (this.hasArcher) {
			this.archer = (ArcherPassenger) this.game.spawnUnitAndRecord(EntityType.ARCHER_PASSENGER, true);
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		// Wheel spin turns against horizontal velocity at 1.6 degrees per unit.
		this.wheelSpin -= this.velocity.x * 1.6f * delta;
		// Either rider having a target is enough, within a wider -380 margin.
		if (this.parent.isAheadOf(this, -380.0f) && ((this.rocket != null && this.rocket.hasTarget()) || (this.archer != null && this.archer.hasTarget()))) {
			this.shooter.activate();
		}
		this.frameIndex += 22.0f * delta * this.speed / 350.0f;
		while ((int) this.frameIndex >= 15) {
			this.frameIndex -= 15.0f;
		}

		if (this.bothPassengersDown()) {
			if (this.isAheadOf(this.parent, 1000.0f)) {
				this.remove();
			}
			if (!this.warned && this.position.x > this.parent.position.x - 100.0f) {
				this.warned = true;
				this.game.getSounds().whinny.scheduleAfter(0.5f);
			}
		}
	}

	private boolean bothPassengersDown() {
		return !this.isRocketAlive() && !this.isArcherAlive();
	}

	@Override
	public final void onUpdate(final float delta) {
		// Spring step from a 60 kick at delta 1/60: the velocity stays 60, pitch becomes 1 and
		// damping leaves 55. On the next frame: 51, pitch 1.85, then 46.75.
		this.angularVelocity -= this.pitch * 4.0f;
		this.pitch += this.angularVelocity * delta;
		this.angularVelocity -= this.angularVelocity * delta * 5.0f;
		super.onUpdate(delta);

		if (this.bothPassengersDown()) {
			if (!this.shooter.active) {
				if (this.speed < 1000.0f) {
					this.speed += 250.0f * delta;
				}
			} else {
				this.shooter.active = false;
			}
		}

		if (this.speed < 350.0f && this.position.x - this.parent.position.x < 670.0f) {
			this.speed += 150.0f * delta;
		}

		this.decayMomentum(delta);
		this.syncPosition();
		this.animator.update(delta);

		// The seat is point (35, 26) rotated by pitch about (230, 35), then moved to position +
		// (103, 93) - (47, 7). At pitch 0 that is position + (-139, 77).
		if (this.isRocketAlive()) {
			RocketCartMount.tmpVecA.set(35.0f, 26.0f);
			RocketCartMount.tmpVecA.sub(230.0f, 35.0f);
			RocketCartMount.tmpVecA.rotate(this.pitch);
			RocketCartMount.tmpVecA.add(this.position);
			RocketCartMount.tmpVecA.add(103.0f, 93.0f);
			RocketCartMount.tmpVecA.sub(47.0f, 7.0f);
			this.rocket.velocity.set(this.velocity);
			this.rocket.position.set(RocketCartMount.tmpVecA);
		}
		if (this.isArcherAlive()) {
			this.archer.velocity.set(this.velocity);
			this.archer.position.set(this.position);
			this.archer.position.add(30.0f, 50.0f);
		}
	}

	private boolean isArcherAlive() {
		return this.archer != null && this.archer.isAlive() && !this.archer.removed;
	}

	private boolean isRocketAlive() {
		return this.rocket != null && this.rocket.isAlive() && !this.rocket.removed;
	}

	@Override
	public final boolean canCollide(final Projectile projectile, final Mesh.Vertex target) {
		return true;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		super.draw(batch);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.ROCKET_CART_MOUNT;
	}

	@Override
	public final boolean canBeTargeted() {
		return true;
	}

	@Override
	public final void onLand(final float velocity, final float fallDistance) {
		// Landings in the first 2 s make no impact.
		if (this.elapsed > 2.0) {
			this.game.applyFallImpact(velocity, 5.0f, true, this.game.getSounds().whinny);
		}
	}

	@Override
	public final float getJumpBonus() {
		return 120.0f;
	}

	@Override
	public final int getLayerAdditive() {
		return 6;
	}

	@Override
	public final void drawAfter(SpriteBatch batch) {
		// The overlay pivots on (230, 35) at position + (103, 93), the same pivot used for the
		// rocket seat, so rider and body tilt together.
		float wheelX = this.position.x + 103.0f - 230.0f;
		final float wheelY = this.position.y + 93.0f - 35.0f;
		batch.setColor(this.getBatchColor());
		SpriteDrawing.drawPackedSized(batch, this.getOverlayTexture(0, 0), wheelX, wheelY, 230.0f, 35.0f, 1.0f, 1.0f, this.pitch);
		// The wheel's x follows overlay point (82, 13) under pitch, but its y is fixed at
		// position.y + 52.5, so its height ignores the tilt.
		RocketCartMount.tmpVecA.set(82.0f, 13.0f);
		RocketCartMount.tmpVecA.sub(230.0f, 35.0f);
		RocketCartMount.tmpVecA.rotate(this.pitch);
		RocketCartMount.tmpVecA.add(this.position);
		RocketCartMount.tmpVecA.add(103.0f, 93.0f);
		RocketCartMount.tmpVecA.y = this.position.y + 40.5f + 12.0f;
		SpriteDrawing.drawPackedCentered(batch, this.getOverlayTexture(0, 1), RocketCartMount.tmpVecA.x, RocketCartMount.tmpVecA.y, 1.0f, 1.0f, this.wheelSpin);
	}
}
