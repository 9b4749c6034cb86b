/*
 * Slows nearby steerable units and keeps a ring of spark particles around the monk. Every 0.3 s
 * update spawns ten sparks on a 220-unit circle moving inward. Each frame it also sets a speed
 * factor on every Steering sprite in the event log, based on its squared distance from the monk's
 * centre. updateCycle, while animated, moves the camera through four fixed points, one step every
 * four seconds, resetting the cloak animation at each step.
 */
package com.dorsavo.raven.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.entity.effect.SwayEffect;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.unit.Steering;

/************************************
 *
 *
 * Is an oppressive slow down enemy
 *
 *
 */
public final class TimelapseMonk extends WeakMonk {

	/** upkeep for emitting radial effect items */
	private float spawnTimer = 0;

	public TimelapseMonk(GameWorld world) {
		super(world);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.TIMELAPSE_MONK;
	}

	@Override
	public final void setEffectFactory(ParachuteFactory b1) {
		// The cloak sprites are found through b1.game, so this needs a factory built with UI
		// assets, which EntityFactory only passes when its context is non-null.
		SwayEffect effect = new SwayEffect(63, 43, 56, 44, -5,
				b1.game.findSprites("units/slowMoMonkCloak"));
		this.addEffect(effect);
	}

	@Override
	public final void init() {
		super.init();
		camera.setMaxSpeed(60);
		// Starts at (480, 200), the same point updateCycle moves to when frame is 2.
		camera.jumpTo(480, 200, true);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		// spawnTimer starts at 0, so the first update goes negative and spawns at once, then every
		// 0.3 s.
		spawnTimer -= delta;
		if (spawnTimer < 0) {
			// Half the frame size, used to centre the particle ring on the frame.
			float ox = this.frameWidth() * 0.5f;
			float oy = this.frameHeight() * 0.5f;

			// make some particles!
			Particle p;
			for (int i = 0; i < 10; i++) {
				p = game.particles.spawn(ParticleSystem.timelapseSparkDef, 3)
						.setLifetime(MathUtils.random(3f, 4f));
				p.bucket = 1;
				p.frame = MathUtils.random(0, 12);
				p.target = this;
				p.opacity = MathUtils.random(0.8f, 1);
				p.tint.set(0.9f, 0.5f, 1.0f, 1f);
				// pick a random point on a unit circle
				float a = MathUtils.random(360);
				// Both bounds are 100, so b is always 100, the inward speed of each spark.
				float b = MathUtils.random(100f, 100f);
				p.rotation = a;
				p.spin = 600;
				float x = MathUtils.cos(a);
				float y = MathUtils.sin(a);
				// mind frame width
				p.setPosition(x * 200 * 1.1f + ox, y * 200 * 1.1f + oy);
				// set veloc to resemble a pinwheel spin
				p.setVelocity(-x * b, -y * b);
				p.setScale(MathUtils.random(1, 1.2f));
			}

			spawnTimer = 0.3f;
		}

		// get the world coordinates of timeless region
		this.getCenter(tmpVecA);
		// apply steering
		float x1 = tmpVecA.x;
		float y1 = tmpVecA.y;
		for (Sprite sprite : game.eventLog.getEntities()) {
			if (sprite instanceof Steering) {
				Steering st = (Steering) sprite;
				// offset between the steered unit and the monk
				st.getCenter(tmpVecB);
				tmpVecB.sub(x1, y1);
				// squared distance
				float dist = tmpVecB.len2();
				// Squared-distance bands 625, 2500, 10000, 22500 and 40000 are radii 25, 50, 100,
				// 150 and 200. For example, a unit 120 away has dist 14400 and gets 0.4. Units 200
				// or more away are not touched here.
				if (dist < 625) {
					st.setSpeedFactor(0.16f);
				} else if (dist < 2500) {
					st.setSpeedFactor(0.2f);
				} else if (dist < 10000) {
					st.setSpeedFactor(0.3f);
				} else if (dist < 22500) {
					st.setSpeedFactor(0.4f);
				} else if (dist < 40000) {
					st.setSpeedFactor(0.6f);
				}
			}
		}

	}

	@Override
	public final boolean isBlocking() {
		return true;
	}

	@Override
	public final void draw(SpriteBatch pen) {
		super.draw(pen);
	}

	@Override
	protected final void updateCycle(float delta) {
		// cycle through four positions every four seconds
		if (animated) {
			timer += delta;
			// Once timer passes 4 the camera steps to the next point and timer is reset to 0, so
			// any overshoot beyond 4 s is dropped.
			if (timer > 4) {
				// time to jump!
				if (frame == 0) {
					cloakAnimation.setDefaults();
					camera.moveTo(280, 40);
				} else if (frame == 1) {
					cloakAnimation.setDefaults();
					camera.moveTo(480, 10);
				} else if (frame == 2) {
					cloakAnimation.setDefaults();
					camera.moveTo(480, 200);
				} else if (frame == 3) {
					cloakAnimation.setDefaults();
					camera.moveTo(380, 30);
				}

				frame++;
				// frame cycles 0 to 3. After frame 3 moves to (380, 30), it wraps to 0, which
				// targets (280, 40) next.
				if (frame == 4)
					frame = 0;

				timer = 0;
			}
		}
	}
}
