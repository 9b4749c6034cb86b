package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.Body;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.bird.MotionState;

public final class Spitter extends Projectile {
	public Sprite body;
	public MotionState sensor;
	private byte state;
	private float nextHitHeight;
	private final static com.badlogic.gdx.math.m TEMP_VEC = new com.badlogic.gdx.math.m();
	private GameWorld level;

	public Spitter(GameWorld level, Body config) {
		super(level.cameraBounds);
		this.state = 1;
		this.nextHitHeight = Float.MAX_VALUE;
		this.level = level;
		this.hitBox.setSize(12f, 24f);
		this.sensor = new MotionState(this, config);
	}

	/**
	 * Update forces active to false each frame and takes the team from body on every update, so
	 * body must be set before the first update.
	 */
	@Override
	public final void update(final float delta) {
		super.update(delta);
		this.active = false;
		this.setTeam(this.body.getTeam());
		if (this.sensor.grounded) {
			this.layer = 3;
		} else {
			this.layer = 7;
		}
		// nextHitHeight starts at Float.MAX_VALUE, so removal waits until the state switch below
		// sets it to age plus 3; the spitter then goes about 4 seconds after leaving state 1.
		if (this.age >= this.nextHitHeight + 1f) {
			this.remove();
		}
		// Runs only from state 1, and deactivate moves state to 2, so the timer is set once.
		if (this.sensor.config.moving && this.state == 1) {
			this.deactivate();
			this.nextHitHeight = (float) this.age + 3f;
		}
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		// A negative d is reversed and keeps 65%, anything else keeps 35%: -10 becomes 6.5, 10
		// becomes 3.5.
		if (this.velocity.d < 0.0f) {
			this.velocity.d *= -0.65f;
		} else {
			this.velocity.d *= 0.35f;
		}
		this.state = 2;
	}

	@Override
	public final void updateMovement(final float delta) {
		// State 1 places the owner from the sensor's config each frame instead of integrating
		// velocity; state 2 integrates with damping.
		if (this.state == 1) {
			final MotionState motion = this.sensor;
			float x = motion.config.x;
			float theta = x + motion.speed;
			x = motion.config.radius * com.badlogic.gdx.math.f.d(theta);
			float y = motion.config.mass * com.badlogic.gdx.math.f.c(theta);
			motion.grounded = (y > 0.0f);
			if (motion.config.turnRate != 0.0f) {
				// Shared static scratch vectors; the result is read back at once, before anything
				// else can reuse them.
				MotionState.scratchB.a(x, y);
				MotionState.scratchB.e(motion.config.turnRate);
				x = MotionState.scratchB.d;
				y = MotionState.scratchB.e;
			}
			final Body cfg = motion.config;
			com.badlogic.gdx.math.m tmp = MotionState.scratchA;
			cfg.shape.getCenter(tmp);
			tmp.c(cfg.velocity);
			motion.owner.position.a(x + tmp.d, y + tmp.e);
		} else if (this.state == 2) {
			this.velocity.d -= this.velocity.d * delta * 0.1f;
			this.velocity.e += this.gravity.amount * delta;
			this.velocity.e -= this.velocity.e * delta * 0.15f;
			this.angle -= 420.0f * delta;
			this.position.d += this.velocity.d * delta;
			this.position.e += this.velocity.e * delta;
		}
	}

	@Override
	public final void draw(k batch) {
		if (!this.isHidden()) {
			if (this.state == 1) {
				this.hitTimer = 0.0f;
			} else if (this.state == 2) {
				this.hitTimer = 0.0f;
			}
			this.applyColor((a) batch);
			SpriteDrawing.drawPackedSized(batch, this.getRegion(), this.position.d, this.position.e, 12.0f, 24.0f, 1.0f, 1.0f, this.angle);
		}
	}
}
