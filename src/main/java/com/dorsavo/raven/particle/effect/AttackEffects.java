/*
 * Preset particle bursts that all share one static EmitterConfig. Each preset calls reset first so
 * nothing carries over from the previous preset, then overrides a few fields. emitFromSource then
 * picks the origin and a base angle, and emitParticles spawns count particles. The first half of
 * each burst spawns on layer 0 with glowTint applied, and the rest on a random layer from 3 to 5,
 * unless spriteIndex forces one layer. scaleMin/Max feed lifetime and alphaMin/Max feed particle
 * scale.
 */
package com.dorsavo.raven.particle.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

/**
 * Various particle burst effects.
 */
public final class AttackEffects {
	private static final Vector2 tmpA = new Vector2();
	private static final Vector2 tmpB = new Vector2();
	private static final EmitterConfig config = new EmitterConfig();
	/**
	 * playOrbit emits one group at each of these angles, offsetDistance away from the target's
	 * center.
	 */
	private static final float[] angles = {270.0F, 135.0F, 35.0F};
	private static final float offsetDistance = 30.0F;

	public static void playHit(GameWorld engine, Actor attacker) {
		config.reset();

		config.count = 10;
		config.tint.set(1.0F, 1.0F, 1.0F, 1.0F);
		// The origin becomes target.position rather than the target's center.
		config.followTarget = true;
		config.angleJitter = 180.0F;
		config.setSpeedRange(100.0F, 200.0F);
		config.xOffset = 0.0F;

		emitFromSource(engine, (Projectile) null, (Input) null, attacker, ParticleSystem.smokeDef, config);
	}

	public static void playHeavyHit(GameWorld engine, Actor attacker) {
		config.reset();

		config.count = 5;
		config.tint.set(1.0F, 1.0F, 0.7F, 1.0F);
		config.followTarget = false;
		config.angleJitter = 180.0F;
		config.setSpeedRange(100.0F, 200.0F);
		// Added to every particle's horizontal velocity, pushing the whole burst to the side.
		config.xOffset = 600.0F;
		config.scaleMin = 0.35F;
		config.scaleMax = 0.5F;

		emitFromSource(engine, (Projectile) null, (Input) null, attacker, ParticleSystem.smokeDef, config);
	}

	public static void playHealing(GameWorld engine, Projectile target) {
		config.reset();

		config.count = 3;
		config.tint.set(0.0F, 1.0F, 0.0F, 1.0F);
		config.followTarget = false;
		config.angleJitter = 180.0F;
		config.setSpeedRange(100.0F, 200.0F);
		config.scaleMin = 0.1F;
		config.scaleMax = 0.4F;
		config.alphaMin = (config.alphaMax = 0.25F);
		// Forces every particle onto layer 0, including the second half.
		config.spriteIndex = 0;

		emitFromSource(engine, target, (Input) null, (Actor) null, ParticleSystem.babySmokeDef, config);
	}

	public static void playBurst(GameWorld engine, Actor attacker) {
		config.reset();

		config.count = 20;
		config.sizeMin = 0.8F;
		config.sizeMax = 1.0F;
		config.tint.set(1.0F, 1.0F, 1.0F, 1.0F);
		// Particles inherit the attacker's horizontal velocity.
		config.xOffset = attacker.velocity.x;
		config.angleJitter = 180.0F;
		config.setSpeedRange(300.0F, 600.0F);
		config.glowTint.set(0.7F, 0.8F, 1.0F, 1.0F);
		config.alphaMin = 0.7F;
		config.alphaMax = 1.6F;

		emitFromSource(engine, (Projectile) null, (Input) null, attacker, ParticleSystem.iceShardDef,
				config);
	}

	/**
	 * Keeps the defaults apart from count and tint: a spread of 10 degrees either side of the
	 * input direction. The burst starts at the projectile's center, or at the target's center when
	 * attacker is null.
	 */
	public static void playChain(GameWorld engine, Projectile attacker, Input input, Actor target) {
		config.reset();

		config.count = 20;
		config.tint.set(1.0F, 1.0F, 0.55F, 1.0F);
		emitFromSource(engine, attacker, input, target, ParticleSystem.hayDef, config);
	}

	public static void playAura(GameWorld engine, Input attacker, Actor target) {
		config.reset();

		config.count = 5;
		config.speedMin = 440.0F;
		config.speedMax = 900.0F;

		emitFromSource(engine, (Projectile) null, attacker, target, ParticleSystem.cratePartDef,
				config);
	}

	public static void playOrbit(GameWorld engine, Actor target) {
		// Burst speed follows vertical speed; for example, a velocity.y of -400 gives speeds from
		// 100 to 200.
		float speed = Math.abs(target.velocity.y);

		config.reset();

		config.count = 3;
		config.setSpeedRange(speed * 0.25F, speed * 0.5F);
		config.xOffset = target.velocity.x;

		target.getCenter(tmpB);
		for (int i = 0; i < angles.length; i++) {
			tmpA.set(offsetDistance, 0.0F);
			// A length-30 vector at this angle. Min equals max below, so the group's offset is
			// fixed; for example, 270 degrees gives about (0, -30).
			tmpA.setAngle(angles[i]);

			config.offsetXMin = (config.offsetXMax = tmpA.x);
			config.offsetYMin = (config.offsetYMax = tmpA.y);

			// tmpB still holds the target's center here; emitParticles reuses only tmpA, whose
			// value was already copied into config.
			emitParticles(engine, angles[i], tmpB, ParticleSystem.rockChipDef, config);
		}
	}

	private static void emitFromSource(GameWorld engine, Projectile attacker, Input input, Actor target, ParticleDef effect, EmitterConfig config) {
		float angle = 0.0F;

		// Origin priority: projectile center, else target position when followTarget is set, else
		// target center. target must be non-null when attacker is null.
		if (attacker != null) {
			tmpB.x = attacker.getCenterX();
			tmpB.y = attacker.getCenterY();
		} else if (config.followTarget) {
			tmpB.set(target.position);
		} else {
			target.getCenter(tmpB);
		}

		// Without input the base angle stays 0.
		if (input != null) {
			tmpA.set(input.target);
			angle = tmpA.angle();
		}

		emitParticles(engine, angle, tmpB, effect, config);
	}

	private static void emitParticles(GameWorld engine, float angle, Vector2 pos, ParticleDef effect, EmitterConfig config) {
		for (int i = 0; i < config.count; i++) {
			// random(0, 2) - 1 lies in [-1, 1], so finalAngle spans angle plus or minus
			// angleJitter; a jitter of 180 covers every direction.
			float finalAngle = angle + (config.angleJitter * (MathUtils.random(0.0F, 2.0F) - 1.0F));
			float speed = MathUtils.random(config.speedMin, config.speedMax);
			float life = MathUtils.random(config.scaleMin, config.scaleMax);
			float spin = MathUtils.random(config.spinMin, config.spinMax);
			// The 0.01 keeps the upper end just below effect.regions.size.
			float frame = MathUtils.random(0.0F, effect.regions.size - 0.01F);
			float xOffset = MathUtils.random(config.offsetXMin, config.offsetXMax);
			float yOffset = MathUtils.random(config.offsetYMin, config.offsetYMax);
			float size = MathUtils.random(config.sizeMin, config.sizeMax);
			float scale = MathUtils.random(config.alphaMin, config.alphaMax);
			Color tint = AttackEffects.config.tint;

			Particle p;
			// Integer division: with count 5, particles 0 and 1 take this branch and the other 3
			// take the else branch.
			if (i < config.count / 2) {
				int index = 0;
				if (AttackEffects.config.spriteIndex != -1) {
					index = AttackEffects.config.spriteIndex;
				}
				p = engine.particles.spawn(effect, index);
				// size darkens the tint; alpha is always 1.
				p.tint.set(tint.r * size, tint.g * size, tint.b * size, 1.0F);
				p.tint.mul(AttackEffects.config.glowTint);
			} else {
				// Inclusive range, so the layer is 3, 4 or 5.
				int index = MathUtils.random(3, 5);
				if (AttackEffects.config.spriteIndex != -1) {
					index = AttackEffects.config.spriteIndex;
				}
				p = engine.particles.spawn(effect, index);
				p.tint.set(tint.r * size, tint.g * size, tint.b * size, 1.0F);
			}

			p.x = xOffset + pos.x;
			p.y = pos.y + yOffset;

			tmpA.set(1.0F, 0.0F);
			tmpA.setAngle(finalAngle);
			tmpA.scl(speed);

			// Velocity is a unit vector at finalAngle scaled by speed, plus the config's
			// horizontal push.
			p.velocityX = tmpA.x + AttackEffects.config.xOffset;
			p.velocityY = tmpA.y;

			p.lifeTotal = life;
			p.lifeLeft = life;
			p.rotation = 0.0F;
			p.spin = spin;
			p.frame = frame;
			p.scale = scale;
		}
	}

	// Inner Types
	private static final class EmitterConfig {
		public Color tint = new Color();
		public Color glowTint = new Color();
		public boolean followTarget;
		public int count;
		public float angleJitter, scaleMin, scaleMax, speedMin, speedMax, spinMin, spinMax, sizeMin, sizeMax, offsetXMin, offsetXMax, offsetYMin, offsetYMax, xOffset, alphaMin, alphaMax;
		public int spriteIndex;

		public final void setSpeedRange(float min, float max) {
			this.speedMin = min;
			this.speedMax = max;
		}

		/**
		 * Defaults every preset starts from. spriteIndex -1 means no forced layer, and glowTint
		 * 0.6 dims the first half of a burst.
		 */
		public final void reset() {
			this.glowTint.set(0.6F, 0.6F, 0.6F, 1.0F);
			this.followTarget = false;
			this.count = 20;
			this.angleJitter = 10.0F;
			this.scaleMin = 1.7F;
			this.scaleMax = 1.9F;
			this.speedMin = 740.0F;
			this.speedMax = 1400.0F;
			this.spinMin = -400.0F;
			this.spinMax = 400.0F;
			this.sizeMin = 0.85F;
			this.sizeMax = 1.0F;
			this.offsetXMin = -10.0F;
			this.offsetXMax = 10.0F;
			this.offsetYMin = 0.0F;
			this.offsetYMax = 0.0F;
			this.tint.set(Color.WHITE);
			this.xOffset = 0.0F;
			this.alphaMin = 1.0F;
			this.alphaMax = 1.0F;
			this.spriteIndex = -1;
		}
	}
}
