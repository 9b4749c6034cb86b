/*
 * Holds a projectile on an elliptical orbit around a Body config's shape centre, then flings it
 * loose once the config's moving flag turns on. onUpdate places it on the orbit in state 1 and
 * sets sensor.grounded, which update turns into type 3 or 7; update also copies the team from
 * body, so body must be set before the first update. The release calls deactivate once, which
 * damps velocity.x and switches to state 2 free flight with gravity, drag and spin, and it
 * schedules removal four seconds later.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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
	private final static Vector2 TEMP_VEC = new Vector2();
	private GameWorld level;

	public Spitter(GameWorld level, Body config) {
		super(level.cameraBounds);
		this.state = 1;
		// Float.MAX_VALUE keeps the removal check in update from passing until the release sets a
		// real time.
		this.nextHitHeight = Float.MAX_VALUE;
		this.level = level;
		this.hitBox.setPosition(12f, 24f);
		this.sensor = new MotionState(this, config);
	}

	@Override
	public final void update(final float delta) {
		super.update(delta);
		this.active = false;
		this.setTeam(this.body.getTeam());
		if (this.sensor.grounded) {
			this.type = 3;
		} else {
			this.type = 7;
		}
		// Removal comes one second after nextHitHeight: released at elapsed 2, nextHitHeight is 5
		// and the shot is removed at 6.
		if (this.elapsed >= this.nextHitHeight + 1f) {
			this.remove();
		}
		// deactivate sets state to 2, so this release runs only once.
		if (this.sensor.config.moving && this.state == 1) {
			this.deactivate();
			this.nextHitHeight = (float) this.elapsed + 3f;
		}
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		// A negative velocity.x is reversed and keeps 65%, anything else keeps 35%: -10 becomes 6.5, 10
		// becomes 3.5.
		if (this.velocity.x < 0.0f) {
			this.velocity.x *= -0.65f;
		} else {
			this.velocity.x *= 0.35f;
		}
		this.state = 2;
	}

	@Override
	public final void onUpdate(final float delta) {
		if (this.state == 1) {
			final MotionState motion = this.sensor;
			float x = motion.config.x;
			// Angles are in degrees; radius scales x and mass scales y, so theta 90 gives roughly
			// (0, mass).
			float theta = x + motion.speed;
			x = motion.config.radius * MathUtils.cosDeg(theta);
			float y = motion.config.mass * MathUtils.sinDeg(theta);
			// grounded is true on the upper half of the ellipse, judged before the turnRate
			// rotation.
			motion.grounded = (y > 0.0f);
			if (motion.config.turnRate != 0.0f) {
				MotionState.scratchB.set(x, y);
				// The offset is turned by turnRate degrees about the orbit centre before the
				// centre is added.
				MotionState.scratchB.rotate(motion.config.turnRate);
				x = MotionState.scratchB.x;
				y = MotionState.scratchB.y;
			}
			final Body cfg = motion.config;
			Vector2 tmp = MotionState.scratchA;
			// The orbit centre is the shape's centre moved by the config's velocity; the result is
			// written into motion.owner's position.
			cfg.shape.getCenter(tmp);
			tmp.add(cfg.velocity);
			motion.owner.position.set(x + tmp.x, y + tmp.y);
		} else if (this.state == 2) {
			// Free flight keeps x drag at 10% per second and y drag at 15% per second, and it
			// spins at 420 degrees per second.
			this.velocity.x -= this.velocity.x * delta * 0.1f;
			this.velocity.y += this.world.gravity * delta;
			this.velocity.y -= this.velocity.y * delta * 0.15f;
			this.rotation -= 420.0f * delta;
			this.position.x += this.velocity.x * delta;
			this.position.y += this.velocity.y * delta;
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		if (!this.isStuck()) {
			if (this.state == 1) {
				// Both states show frame 0.
				this.frameIndex = 0.0f;
			} else if (this.state == 2) {
				this.frameIndex = 0.0f;
			}
			this.applyTint(batch);
			SpriteDrawing.drawPackedSized(batch, this.currentFrame(), this.position.x, this.position.y, 12.0f, 24.0f, 1.0f, 1.0f, this.rotation);
		}
	}
}
