/*
 * Fires LotusSpirit rockets from a seat on RocketCartMount while it has a target. The ShotSettings
 * launcher holds a countdown in its drag field, the spawn offset in range and spread, and a base
 * interval in scale. After each shot it calls launcher.target.begin(); since target is this, begin
 * adds recoil to the cart's pitch spring. While alive it loops a 6-frame animation; after death
 * the hover and walker animations take over.
 */
package com.dorsavo.raven.entity.vehicle;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.attack.ShotSettings;
import com.dorsavo.raven.enemy.attack.Stageable;
import com.dorsavo.raven.enemy.spirit.LotusSpirit;

public final class RocketPassenger extends Climber implements Stageable {
	/**
	 * Set by RocketCartMount.onAdded; begin uses it without a null check.
	 */
	RocketCartMount cart;
	private ShotSettings launcher;

	public RocketPassenger(GameWorld game) {
		super(game);
		this.launcher = new ShotSettings(game, this);
		// Pointing target at this routes the shot callback to begin.
		this.launcher.target = this;
	}

	@Override
	public final void init() {
		super.init();
		this.type = 5;
		this.bird.setTopSpeed(250.0f, true);
		this.hover.setFrames(6, 8, 11, 10);
		this.hover.scale = 0.5f;
		this.walker.frame = 0;
		this.walker.speed = 0;
		this.frameIndex = 0.0f;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		if (this.isAlive()) {
			// While alive, it loops 6 frames at 12 fps.
			this.frameIndex += 12.0f * delta;
			// Subtracting keeps the remainder, so the timing stays smooth.
			if (this.frameIndex >= 6.0f) {
				this.frameIndex -= 6.0f;
			}
		}

		if (this.hasTarget()) {
			final ShotSettings settings = this.launcher;
			// drag counts down in seconds until the next shot.
			settings.drag -= delta;
			if (this.launcher.drag < 0.0f) {
				final ProjectileFactory battleController = this.launcher.world.battleController;
				final LotusSpirit rocket = new LotusSpirit(battleController.world);
				rocket.frames = battleController.rocketTexture;
				battleController.initProjectile(rocket);
				rocket.position.set(this.launcher.owner.position);
				// Spawns at the owner position offset by (range, spread) with a fixed velocity of
				// (400, 20).
				rocket.position.add(this.launcher.range, this.launcher.spread);
				rocket.velocity.set(400.0f, 20.0f);
				rocket.configure();
				rocket.type = 4;
				this.launcher.spawnProjectile(rocket);
				this.launcher.target.begin();
				// The next wait is scale times 0.75 to 1.2; for example, scale 2 gives 1.5 to 2.4
				// s.
				this.launcher.drag = this.launcher.scale * MathUtils.random(0.75f, 1.2f);
			}
		}
	}

	@Override
	public final void onUpdate(float delta) {
		// Alive riders keep their rotation; only dead ones bob with the hover animation.
		if (!this.isAlive()) {
			this.hover.update(delta);
			this.rotation = this.hover.bobOffset;
		}
	}

	@Override
	public final void updateWalker(float delta) {
		// The walker animation sets the frame only after death, since update loops the frames
		// while alive.
		if (!this.isAlive()) {
			this.walker.update(delta);
			this.frameIndex = this.walker.currentFrame();
		}
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.ROCKET_PASSENGER;
	}

	@Override
	public final boolean usesHover() {
		return false;
	}

	@Override
	public final void begin() {
		// Recoil: adds 60 to the cart's angular velocity, and the spring in onUpdate damps it
		// out.
		this.cart.angularVelocity += 60.0f;
	}

	@Override
	public final void finish() {
	}
}
