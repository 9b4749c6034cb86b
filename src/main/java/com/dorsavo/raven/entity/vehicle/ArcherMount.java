package com.dorsavo.raven.entity.vehicle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.ai.behaviour.RetractBehaviour;
import com.dorsavo.raven.bird.BounceMover;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.Mover;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Listener;

/**
 * Moves a mount that carries an ArcherPassenger spawned in onAdded. onUpdate ramps the speed
 * toward 350 while the mount is within 670 units of the parent, moves the mount, then sets the
 * passenger's velocity and position to the mount's, offset by (30, 50). update switches on the
 * RetractBehaviour when the parent is near and the rider has a target. Once the rider is null, not
 * alive or removed, the behaviour is switched off, the mount speeds toward 1000, schedules one
 * whinny and removes itself when it is 1000 units ahead of the parent.
 */
public final class ArcherMount extends Mover implements Listener {
	// ---------------------------------------------------------------------------
	// State fields
	// ---------------------------------------------------------------------------
	private ArcherPassenger passenger;
	/**
	 * Retracting behaviour with a 500 reach and a 4 s hold; it is switched on in update and forced
	 * off in onUpdate once the rider is gone.
	 */
	private RetractBehaviour shooter;
	/**
	 * Latch so the death whinny is scheduled at most once.
	 */
	private boolean deathSoundPlayed;

	public ArcherMount(GameWorld game) {
		super(game);

		this.deathSoundPlayed = false;
	}

	@Override
	public final void init() {
		super.init();
		this.animator = new BounceMover(this, this.game);
		this.animator.setPosition(40.0f, 19.0f);
		final boolean debug = this.game.headless;
		this.shooter = this.addBehaviour(RetractBehaviour.class);
		this.shooter.maxDistance = 500.0f;
		this.shooter.holdTime = 4.0f;
		this.updateBehaviours(null, 350.0f, null);
		this.invincible = true;
		// The mount starts near 210 and onUpdate adds 150/s up to 350, which takes about 0.93 s.
		this.speed = 210.00002f;
	}

	@Override
	public final void onAdded() {
		super.onAdded();
		// A passenger is spawned each time the mount is added; the cast relies on this entity type
		// yielding an ArcherPassenger.
		this.passenger = (ArcherPassenger) this.game.spawnUnitAndRecord(EntityType.ARCHER_PASSENGER, true);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		// Fires when the parent is within the -200 margin and the rider has a target; the null
		// check keeps this safe before onAdded.
		if (this.parent.isAheadOf(this, -200.0f) && this.passenger != null && this.passenger.hasTarget()) {
			this.shooter.activate();
		}
		// Frame speed scales with speed: 22 fps at 350 and 13.2 fps at 210; wrapping keeps the
		// remainder within 15 frames.
		this.frameIndex += 22.0f * delta * this.speed / 350.0f;
		while ((int) this.frameIndex >= 15) {
			this.frameIndex -= 15.0f;
		}

		// "Alive" here means the passenger is non-null, isAlive() is true and it has not been
		// removed.
		if (!this.isRiderAlive()) {
			if (this.isAheadOf(this.parent, 1000.0f)) {
				this.remove();
			}
			// The whinny is scheduled 0.5 s ahead, once the mount's x passes 100 units behind the
			// parent.
			if (!this.deathSoundPlayed && this.position.x > this.parent.position.x - 100.0f) {
				this.deathSoundPlayed = true;
				Gdx.app.log("DEATH WHINNY", "");
				this.game.getSounds().whinny.scheduleAfter(0.5f);
			}
		}
	}

	@Override
	public final void onUpdate(final float delta) {
		super.onUpdate(delta);

		if (this.speed < 350.0f && this.position.x - this.parent.position.x < 670.0f) {
			this.speed += 150.0f * delta;
		}
		if (!this.isRiderAlive()) {
			// The first frame with no rider only switches the behaviour off; speed then climbs by
			// 250/s on later frames.
			if (!this.shooter.active) {
				if (this.speed < 1000.0f) {
					this.speed += 250.0f * delta;
				}
			} else {
				this.shooter.active = false;
			}
		}

		// Motion is resolved before the rider is placed, so the passenger follows this frame's
		// position.
		this.decayMomentum(delta);
		this.syncPosition();
		this.animator.update(delta);

		if (this.isRiderAlive()) {
			this.passenger.velocity.set(this.velocity);
			this.passenger.position.set(this.position);
			this.passenger.position.add(30.0f, 50.0f);
		}
	}

	private boolean isRiderAlive() {
		return this.passenger != null && this.passenger.isAlive() && !this.passenger.removed;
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
		return EntityType.ARCHER_MOUNT;
	}

	@Override
	public final boolean canBeTargeted() {
		return true;
	}

	@Override
	public final void onLand(final float velocity, final float fallDistance) {
		// Landings in the first 2 seconds are quiet; the parameter is not used.
		if (this.elapsed > 2.0) {
			Gdx.app.log("LANDED WHINNY", "");
			this.game.applyFallImpact(velocity, 5.0f, true, this.game.getSounds().whinny);
		}
	}
}
