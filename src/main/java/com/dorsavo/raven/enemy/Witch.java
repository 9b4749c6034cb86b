/*
 * An entity that rides a target at a fixed offset while isActive, and otherwise moves by its
 * BounceMover and widens the spin of its tether Body. update eases the tether's spin speed (y)
 * towards width and its radius towards height, and it advances the tether's angle x. Spitter reads
 * a Body's moving flag to release its orbit, and onLand sets that flag on the tether on the first
 * landing. onLand also calls level.applyFall and bursts particles matching the cell under the
 * searcher; takeDamage calls spawnExp two to five times and removes the entity.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.particle.ParticleEmitter;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.particle.effect.AttackEffects;
import com.dorsavo.raven.physics.Cell;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Body;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.bird.BounceMover;

public final class Witch extends Entity implements Listener {
	private float recoil;
	private ParticleEmitter particles;
	private BounceMover searcher;
	public GameWorld level;
	public boolean isActive;
	public Actor target;
	public Vector2 offset;
	public Body tether;

	public Witch(GameWorld level) {
		super(level);
		this.isActive = true;
		this.offset = new Vector2();
		this.recoil = 0.0f;
		this.type = 4;
		this.level = level;
		(this.tether = new Body(this)).velocity.set(-12.0f, -15.0f);
		this.tether.width = 160.0f;
		(this.searcher = new BounceMover(this, level)).setPosition(50.0f, 30.0f);
		this.searcher.dampedByVelocity = true;
		if (level.active) {
			// particles is created only when level.active is true at construction.
			this.particles = new ParticleEmitter(level, this, ParticleSystem.grassyPreset);
		}
	}

	@Override
	public final void reset() {
		super.reset();
		this.recoil = 0.0f;
		this.particles.reset();
		final BounceMover mover = this.searcher;
		mover.resting = false;
		mover.body = null;
		this.particles.applyTint(this.level.tint);
	}

	@Override
	public final void update(final float delta) {
		super.update(delta);
		// Particles are driven only while velocity.x is at least 100; takeDamage
		// sets it to 200.
		boolean paused = this.velocity.x < 100.0f;
		if (!paused) {
			final Cell cell = this.searcher.body;
			if (cell != null && cell.value != -1) {
				this.particles.setEmitter(ParticleSystem.configs.get(cell.value));
				this.particles.setVisible(true);
				this.particles.update(delta);
			} else {
				this.particles.setVisible(false);
			}
		}
		// ease the tether's spin speed and radius towards their targets
		final Body body = this.tether;
		// The step is four times the gap. Its size is held between Body.maxSpeedDefault and
		// Body.maxForce per second, and it is applied in the gap's direction.
		float step = (body.width - body.y) * 4.0f;
		final float sign = (step > 0.0f) ? 1.0f : -1.0f;
		step = Math.abs(step);
		if (step < Body.maxSpeedDefault) {
			step = Body.maxSpeedDefault;
		}
		if (step > Body.maxForce) {
			step = Body.maxForce;
		}
		body.y = body.y + sign * (delta * step);
		// The same easing uses bounds of 5 and 100: a gap of 10 moves radius by 40 per second, and
		// a gap of 0.5 still moves it by 5.
		float radiusStep = (body.height - body.radius) * 4.0f;
		final float radiusSign = ((radiusStep > 0.0f) ? 1.0f : -1.0f);
		radiusStep = Math.abs(radiusStep);
		if (radiusStep < 5.0f) {
			radiusStep = 5.0f;
		}
		if (radiusStep > 100.0f) {
			radiusStep = 100.0f;
		}
		body.radius = body.radius + radiusSign * (delta * radiusStep);
		// x is an angle advanced by y per second and wrapped back below 360 from above only.
		body.x += body.y * delta;
		while (body.x > 360f) {
			body.x -= 360;
		}
		this.rotation += this.recoil * delta;
		// recoil adds to rotation and decays by four times itself per second.
		this.recoil -= this.recoil * delta * 4.0f;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.WITCH_ROCK;
	}

	@Override
	public final void onUpdate(final float delta) {
		if (this.isActive) {
			// target must be set while isActive; its position and velocity are copied every frame.
			this.position.set(this.target.position);
			this.velocity.set(this.target.velocity);
			this.position.add(this.offset);
		} else {
			this.searcher.update(delta);
			// Once loose, the tether turns with this entity's rotation and aims at width 400 and
			// height 180, which update eases towards.
			this.tether.turnRate = this.rotation;
			this.tether.width = 400.0f;
			this.tether.height = 180.0f;
		}
	}

	@Override
	public final boolean canBeTargeted() {
		return true;
	}

	@Override
	public final boolean isInvincible2() {
		// The entity stays invulnerable until onLand first sets hitTimer.
		return this.hitTimer == 0.0f;
	}

	@Override
	public final void takeDamage(final float amount, final Input input, final Projectile proj, final Vertex collisionPoint) {
		super.takeDamage(amount, input, proj, collisionPoint);
		this.velocity.x = 200.0f;
		AttackEffects.playBurst(this.level, this);
		// The shatter sound plays before the drops spawn and before remove().
		this.level.getSounds().glassSmash.scheduleNext();
		// MathUtils.random with ints includes both ends, so 2, 3, 4 or 5 drops.
		final int count = MathUtils.random(2, 5);
		for (int i = 0; i < count; ++i) {
			this.level.abilityManager.spawnExp(this);
		}
		this.remove();
	}

	@Override
	public final float getHeight() {
		return 4.0f;
	}

	@Override
	public final Color getBatchColor() {
		return Color.WHITE;
	}

	@Override
	public final void onLand(final float damage, final float spread0) {
		// Only the first landing, while hitTimer is still 0, plays the orbit effect and sets
		// tether.moving; applyFall and the particle burst run on every landing.
		if (this.hitTimer == 0.0f) {
			this.hitTimer = 1.0f;
			AttackEffects.playOrbit(this.level, this);
			this.tether.moving = true;
		}
		this.level.applyFall(damage, 3f, true);
		final Cell cell = this.searcher.body;
		// A cell value of -1 means there is no particle config to use, the same test that update
		// makes.
		if (cell != null && cell.value != -1) {
			this.particles.setEmitter(ParticleSystem.configs.get(cell.value));
			for (int k = 0; k < 8; ++k) {
				this.particles.emit();
			}
		}
	}
}
