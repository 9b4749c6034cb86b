/*
 * Spawns a ring of particles evenly spaced on a 30 by 15 ellipse around an actor's center. Each
 * particle moves outward at a speed drawn from the burst range. The whole ring also shares a push
 * along an Input's target vector, scaled by that vector's length. emitRing refills the static
 * RingConfig on every call, and later assignments win, so the ring always has 8 particles.
 */
package com.dorsavo.raven.particle.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

/**
 * Ring-shaped particle bursts around an actor.
 */
public final class RingEffects {
	private static final Vector2 tmpA = new Vector2();
	private static final Vector2 tmpB = new Vector2();
	private static final Vector2 tmpC = new Vector2();
	private static final RingConfig config = new RingConfig();

	/**
	 * The burst range is 0 to 0, so only the input push moves the particles.
	 */
	public static void playRing(GameWorld engine, Input attacker, Actor target) {
		emitRing(engine, attacker, target, 0.0F, 0.0F, 0.0F);
	}

	/**
	 * With no input, magnitude stays 0 and particles only move outward at burstMin to burstMax.
	 */
	public static void playRingAt(GameWorld engine, Actor target, float burstMin, float burstMax) {
		emitRing(engine, (Input) null, target, 0.0F, burstMin, burstMax);
	}

	private static void emitRing(GameWorld engine, Input attacker, Actor target, float magnitude, float burstMin, float burstMax) {
		RingConfig config = RingEffects.config;

		config.startX = 0.0F;
		config.startY = 0.0F;
		config.count = 20;
		config.offsetX = 30.0F;
		config.offsetY = 15.0F;
		config.speedMin = 1.7F;
		config.speedMax = 1.9F;
		config.scaleMin = 0.37F;
		config.scaleMax = 0.7F;
		config.spinMin = -400.0F;
		config.spinMax = 400.0F;
		config.alphaMin = 0.85F;
		config.alphaMax = 1.0F;
		config.radiusMin = 0.0F;
		config.radiusMax = 0.0F;
		config.orbitMin = 0.0F;
		config.orbitMax = 0.0F;
		config.tint.set(Color.WHITE);
		config.drift = 0.0F;

		config.count = 8;
		config.tint.set(1.0F, 1.0F, 1.0F, 1.0F);
		config.drift = 0.0F;

		config.startX = burstMin;
		config.startY = burstMax;

		target.getCenter(tmpC);
		float direction = 0.0F;
		// The magnitude argument is replaced by the input vector's length.
		if (attacker != null) {
			tmpA.set(attacker.target);
			direction = tmpA.angle();
			magnitude = tmpA.len();
		}

		Vector2 pos = tmpC;
		ParticleDef effect = ParticleSystem.lotusPetalDef;

		for (int i = 0; i < config.count; i++) {
			// angle holds the outward speed applied through tmpB below; speed multiplies magnitude
			// and scale becomes lifetime.
			float angle = MathUtils.random(config.startX, config.startY);
			float speed = MathUtils.random(config.scaleMin, config.scaleMax);
			float scale = MathUtils.random(config.speedMin, config.speedMax);
			float spin = MathUtils.random(config.spinMin, config.spinMax);
			// Frames repeat every effect.regions.size particles.
			float frame = (float) (i % effect.regions.size);
			float xOffset = MathUtils.random(config.radiusMin, config.radiusMax);
			float yOffset = MathUtils.random(config.orbitMin, config.orbitMax);
			float size = MathUtils.random(config.alphaMin, config.alphaMax);
			Color tint = RingEffects.config.tint;

			Particle p;
			// With 8 particles, the first 4 spawn on layer 0 at 60% brightness.
			if (i < config.count / 2) {
				p = engine.particles.spawn(effect, 0);
				p.tint.set(tint.r * size * 0.6F, tint.g * size * 0.6F, tint.b * size * 0.6F, 1.0F);
			} else {
				p = engine.particles.spawn(effect, MathUtils.random(3, 5));
				p.tint.set(tint.r * size, tint.g * size, tint.b * size, 1.0F);
			}

			// Inclusive integer range, 0 to 10.
			p.accelerationX = MathUtils.random(0, 10);

			// Integer product, then float division: with count 8 the angles are 0, 45, ..., 315.
			float finalAngle = (float) (i * 360) / config.count;
			tmpA.set(1.0F, 0.0F);
			tmpA.setAngle(finalAngle);
			// Scaling x by 30 and y by 15 puts particles on an ellipse; for example, 90 degrees
			// gives (0, 15).
			tmpA.scl(RingEffects.config.offsetX, RingEffects.config.offsetY);

			p.rotation = finalAngle;
			p.x = xOffset + pos.x + tmpA.x;
			p.y = pos.y + yOffset + tmpA.y;

			tmpA.set(1.0F, 0.0F);
			tmpA.setAngle(direction);
			// Velocity is input direction times speed times magnitude, plus the outward unit
			// vector times angle. For example, magnitude 0 and angle 100 give a purely radial
			// speed of 100.
			tmpA.scl(speed * magnitude);
			tmpB.set(1.0F, 0.0F);
			tmpB.setAngle(finalAngle);
			tmpB.scl(angle);
			tmpA.add(tmpB);

			p.velocityX = tmpA.x + RingEffects.config.drift;
			p.velocityY = tmpA.y;

			p.lifeTotal = scale;
			p.lifeLeft = scale;
			p.rotation = 0.0F;
			p.spin = spin;
			p.frame = frame;
		}
	}

	// Inner Types
	private static final class RingConfig {
		public Color tint = new Color();
		public float startX, startY, offsetX, offsetY;
		public int count;
		public float speedMin, speedMax, scaleMin, scaleMax, spinMin, spinMax, alphaMin, alphaMax, radiusMin, radiusMax, orbitMin, orbitMax, drift;
	}
}
