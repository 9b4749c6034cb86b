package com.dorsavo.raven.entity.vehicle;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.attack.ShotSettings;
import com.dorsavo.raven.enemy.attack.Stageable;
import com.dorsavo.raven.enemy.spirit.LotusSpirit;

/**
 * Rocket launcher riding a RocketCartMount. cart must be set before its first shot.
 */
public final class RocketPassenger extends Climber implements Stageable {
	RocketCartMount cart;
	private ShotSettings launcher;

	public RocketPassenger(GameWorld game) {
		super(game);
		this.launcher = new ShotSettings(game, this);
		this.launcher.target = this;
	}

	@Override
	public final void init() {
		super.init();
		this.priority = 5;
		this.mover.setVelocityNow(250.0f, true);
		this.animator.setFrames(6, 8, 11, 10);
		this.animator.speed = 0.5f;
		this.walkCycle.index = 0;
		this.walkCycle.rate = 0;
		this.frame = 0.0f;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		if (this.isStunned()) {
			// While stunned, it loops 6 frames at 12 fps.
			this.frame += 12.0f * delta;
			if (this.frame >= 6.0f) {
				this.frame -= 6.0f;
			}
		}

		if (this.hasTarget()) {
			final ShotSettings settings = this.launcher;
			// launcher.drag counts down to the next shot. After each shot it is reset to scale ×
			// random(0.75, 1.2).
			settings.drag -= delta;
			if (this.launcher.drag < 0.0f) {
				final ProjectileFactory battleController = this.launcher.world.battleController;
				final LotusSpirit rocket = new LotusSpirit(battleController.world);
				rocket.regions = battleController.rocketTexture;
				battleController.initProjectile(rocket);
				rocket.position.set(this.launcher.owner.position);
				// Spawns at the owner position offset by (range, spread) with a fixed impulse of
				// (400, 20).
				rocket.position.add(this.launcher.range, this.launcher.spread);
				rocket.impulse.set(400.0f, 20.0f);
				rocket.configure();
				rocket.priority = 4;
				this.launcher.spawnProjectile(rocket);
				// target is this passenger, so begin() kicks the cart's pitch spring.
				this.launcher.target.begin();
				this.launcher.drag = this.launcher.scale * MathUtils.random(0.75f, 1.2f);
			}
		}
	}

	@Override
	public final void stepPhysics(float delta) {
		if (!this.isStunned()) {
			this.animator.update(delta);
			this.rotation = this.animator.angle;
		}
	}

	@Override
	protected final void decayMomentum(float delta) {
		if (!this.isStunned()) {
			this.walkCycle.update(delta);
			this.frame = this.walkCycle.sample();
		}
	}

	@Override
	public final EntityType getType() {
		return EntityType.ROCKET_PASSENGER;
	}

	@Override
	protected final boolean isIndependent() {
		return false;
	}

	@Override
	public final void begin() {
		// Recoil: adds 60 to the cart's angular velocity, and the spring in stepPhysics damps it
		// out.
		this.cart.angularVelocity += 60.0f;
	}

	@Override
	public final void finish() {
	}
}
