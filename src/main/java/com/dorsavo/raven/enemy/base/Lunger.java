/*
 * A MovingEnemy that bounces to a stop and slides along the ground, then primes itself once it is
 * within 600 of a point 40 past the player's x. Priming spawns two target particles and advances
 * phase from 0 to 1 over approachTime, after which die() sets off the inherited explosion. phase
 * also picks the body frame in drawAt and moves the spark drawn by drawAtPosition along the
 * keyframes in HEIGHTS_UP and HEIGHTS_DOWN. wobble cycles through 0 to 1 ten times a second to
 * pulse and spin that spark.
 */
package com.dorsavo.raven.enemy.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.Particle;

public final class Lunger extends MovingEnemy {
	private final static float[] HEIGHTS_UP;
	private final static float[] HEIGHTS_DOWN;
	private float wobble;
	/**
	 * lunging means settled and sliding on the ground; it starts only after a slow enough bounce.
	 */
	private boolean lunging;
	private float phase;
	private boolean triggered;
	private float approachTime;

	public Lunger(GameWorld level) {
		super(level);
		this.lunging = false;
		this.phase = 0f;
		this.triggered = false;
		this.wobble = 0f;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		this.wobble += 10f * delta;
		while (wobble > 1f) {
			wobble -= 1f;
		}
		if (this.triggered && !this.dying) {
			// phase grows by delta / approachTime, so it reaches 1 after approachTime seconds.
			this.phase += delta / approachTime;
			if (this.phase > 1f) {
				this.phase = 1f;
				this.die();
			}
		}
		if (this.lunging && !this.triggered) {
			float n = this.position.x - (this.level.player.position.x + 40f);
			// Triggers once x is under 600 ahead of level.player.position.x plus 40.
			if (n < 600f) {
				this.triggered = true;
				// approachTime is distance over 400 with a floor of 0.5: a gap of 300 gives 0.75
				// seconds, and a gap of 100 or a negative gap gives 0.5.
				this.approachTime = n / 400f;
				if (approachTime < 0.5f) {
					approachTime = 0.5f;
				}
				final float height = this.frameHeight();
				final float width = this.frameWidth();
				final float centerX = width * 0.5f;
				final float centerY = height * 0.5f;
				// Two target particles with opposite spin last approachTime, sit at half the frame
				// size and have their target set to this.
				Particle particle = this.spawnParticle(0f, 2000f, centerX, centerY, approachTime, 1.35f, 1);
				Particle second = this.spawnParticle(1f, -2000f, centerX, centerY, approachTime, 1.35f, 1);
				particle.target = this;
				second.target = this;
			}
		}
	}

	@Override
	public final float getScale() {
		return 1.7f;
	}

	@Override
	public final void onUpdate(final float delta) {
		this.world.clampPosition(this.velocity);
		if (!this.dying) {
			if (!this.lunging) {
				// Gravity is 1.2 times stronger only while airborne, on top of the drag factor the
				// base class uses.
				this.velocity.y += this.world.gravity * delta * 1.2f;
			}
			float resX = this.position.x + this.velocity.x * delta;
			float resY = this.position.y + this.velocity.y * delta;
			groundSensor.trace(this.position.x, this.position.y, resX, resY);
			// ground needs a hit on a non-solid tile, the same landing test MovingEnemy uses.
			boolean ground = (this.groundSensor.hit && !this.groundSensor.isSolid());
			if (this.lunging) {
				// While lunging it stays on the ground only while touching and with velocity.y at
				// most 50; velocity.x then decays at 10 times delta.
				if (!(!this.groundSensor.hit || this.velocity.y > 50f)) {
					this.velocity.x -= this.velocity.x * 10f * delta;
					this.velocity.y = 0f;
				} else {
					this.lunging = false;
				}
			} else if (ground) {
				// Landings faster than 200 downward call level.shakeScreen(200).
				if (this.velocity.y < -200f) {
					this.level.shakeScreen(200f);
				}
				this.position.y = this.groundSensor.getNextRowY() - this.groundSensor.getY();
				// A bounce keeps 45% of the speed, now upward, and 70% of x. A landing at -300
				// bounces at 135, under 200, so it settles and starts lunging; a landing at -500
				// gives 225 and bounces again.
				this.velocity.y *= -0.45f;
				this.velocity.x *= 0.7f;
				if (this.velocity.y < 200f) {
					this.lunging = true;
					// When it settles it is placed half a unit below the landing snap.
					this.position.y = this.groundSensor.getNextRowY() - this.groundSensor.getY() - 0.5f;
					this.velocity.y = 0f;
				}
			}
			this.position.x += this.velocity.x * delta;
			this.position.y += this.velocity.y * delta;
		}
	}

	@Override
	public final float getDragFactor() {
		return 1.2f;
	}

	@Override
	public final void drawAt(Batch batch, float globalX, float globalY) {
		super.drawAt(batch, globalX, globalY);
		Array<TextureAtlas.AtlasRegion> list = this.frames;
		// phase from 0 to 1 maps to frames 2 to 9: phase 1 gives 8, clamped to 7, so frame 9.
		int number = (int)(this.phase * 8f);
		if (number < 0) {
			number = 0;
		}
		if (number > 7) {
			number = 7;
		}
		number += 2;
		SpriteDrawing.drawPacked(batch, list.get(number), 18f + this.position.x, 38f + this.position.y);
	}

	@Override
	public final float getFadeAlpha() {
		return 1f;
	}

	@Override
	public final boolean shouldCollide() {
		return !this.dying;
	}

	public final void drawAtPosition(SpriteBatch batch) {
		Array<TextureAtlas.AtlasRegion> regions;
		TextureAtlas.AtlasRegion sparkRegion;
		float pct;
		int index;
		float blend;
		regions = this.frames;
		// Region 9 is the image drawn for the spark.
		sparkRegion = regions.get(9);
		pct = this.phase > 0f ? this.phase : 0f;
		pct = (pct > 1f ? 1f : pct);
		index = (int) (pct * 8f);
		if (index > 7) {
			index = 7;
		}
		// blend is the fraction between keyframes: pct 0.3 gives index 2 and blend 0.4, and pct 1
		// gives index 7 and blend 1, which ends on the last of the nine keyframes.
		blend = (pct * 8f) - index;
		// interpolate the spark position between two neighbouring keyframes
		tmpVectorA.set(HEIGHTS_UP[index], HEIGHTS_DOWN[index]);
		tmpVectorB.set(HEIGHTS_UP[index + 1], HEIGHTS_DOWN[index + 1]);
		tmpVectorA.lerp(tmpVectorB, blend);
		tmpVectorA.add(this.position);
		tmpVectorA.add(18f, 38f);
		final float pulse = 1f + Easing.pulseSine(this.wobble);
		// The spark is tinted yellow, and the batch goes back to white afterwards for later draws.
		batch.setColor(1.0f, 1.0f, 0.2f, 1f);
		SpriteDrawing.drawPackedCentered(batch, sparkRegion, tmpVectorA.x, tmpVectorA.y, pulse, pulse, this.rotation + this.wobble * 100f);
		SpriteDrawing.drawPackedCentered(batch, sparkRegion, tmpVectorA.x, tmpVectorA.y, 2f - pulse, 2f - pulse, this.rotation + 90f + this.wobble * 90f);
		batch.setColor(1.0f, 1.0f, 1.0f, 1f);
	}

	static {
		// There are nine keyframes, x offsets in HEIGHTS_UP and y offsets in HEIGHTS_DOWN, both
		// relative to position plus (18, 38).
		HEIGHTS_UP = new float[] { 6f, 10f, 13f, 19f, 23f, 25f, 25f, 22f, 10f };
		HEIGHTS_DOWN = new float[] { 21f, 22f, 24f, 26f, 24f, 19f, 14f, 10f, 6f };
	}
}
