/*
 * Base for shots that fall and explode. onUpdate applies gravity scaled by getDragFactor and calls
 * die() when a downward trace hits a non-solid tile below groundLevel. update calls die() when
 * lifetime runs out, and deactivate does the same; both set dead2 first. die() only raises flags
 * and calls the level's flash and momentum. The blast runs in update 0.05 seconds later, and the
 * particle burst runs the next time update sees deathFx paused but not running. dying stops
 * movement and drawing, and the shot is removed one second into dying or once below y 0.
 */
package com.dorsavo.raven.enemy.base;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.TempVectors;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleContext;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.TileProbe;

/**
 * Falls under gravity and dies on solid ground or when lifetime runs out. A short delay later it
 * pushes opposing actors in range once, and it plays a single burst of particles.
 */
public class MovingEnemy extends Projectile {
	/**
	 * landed is set after the single blast scan, so the scan runs once.
	 */
	protected boolean landed;
	/**
	 * dead2 is true when the death came from lifetime or deactivate; it selects the alternate
	 * burst and lets the blast reach every direction.
	 */
	public boolean dead2;
	/**
	 * timer counts seconds spent dying.
	 */
	public float timer;
	/**
	 * sightRange is the blast radius, compared squared.
	 */
	public float sightRange;
	/**
	 * A ground hit counts as a landing only below this y.
	 */
	public float groundLevel;
	protected float lifetime;
	public GameWorld level;
	protected TileProbe groundSensor;
	protected static Color tint;
	public ParticleContext deathFx;
	public boolean dying;

	public MovingEnemy(GameWorld level) {
		super(level.cameraBounds);
		this.timer = 0f;
		this.dead2 = false;
		this.sightRange = 110f;
		this.hitBox.setPosition(12.0f, 10.0f);
		this.level = level;
		this.deathFx = new ParticleContext(level, this);
		this.dying = false;
		this.active = false;
		this.groundSensor = new TileProbe(23f, 7f, level.tileWalker);
		// Default lifetime of 10000 seconds, reset again in reset; setLifetime
		// shortens it.
		this.lifetime = 10000f;
	}

	@Override
	public final void reset() {
		super.reset();
		this.dying = false;
		this.active = false;
		this.lifetime = 10000f;
	}

	@Override
	public void update(final float delta) {
		super.update(delta);
		if (this.dying) {
			this.timer += delta;
			if (!this.landed && this.timer > 0.05) {
				final TempVectors temps = this.level.tempVectors;
				final int team = this.getTeam();
				final float range = this.sightRange;
				final float sX = this.position.x;
				final float sY = this.position.y;
				// noPainTeam 1, a normal landing, limits the blast to vertices above the shot; 0,
				// a timed-out death, hits in every direction.
				final int noPainTeam = this.dead2 ? 0 : 1;
				// Only the first vertex in range counts for each actor, and the break moves on to
				// the next actor.
				for (int actorIndex = temps.sharedEvents.units.size - 1; actorIndex >= 0; actorIndex--) {
					final Actor actor = temps.sharedEvents.units.get(actorIndex);
					if (actor.getTeam() != team) {
						for (int pointIndex = actor.getCollisionShape().vertices.size() - 1; pointIndex >= 0; pointIndex--) {
							final Vector2 point = actor.getCollisionShape().vertices.get(pointIndex);
							TempVectors.tempVecA.set(point);
							TempVectors.tempVecA.add(actor.position);
							TempVectors.tempVecB.set(TempVectors.tempVecA);
							TempVectors.tempVecB.sub(sX, sY);
							// With sightRange 110 the squared length must be under 12100.
							if (TempVectors.tempVecB.len2() < range * range && (noPainTeam == 0 || TempVectors.tempVecA.y > sY)) {
								// Solid actors get onSpawn instead of damage.
								if (actor.isSolid()) {
									actor.onSpawn();
									break;
								}
								// The knockback points from the blast to the vertex with length
								// 1500 and reaches takeDamage through the shared tempRect.
								TempVectors.tempVecB.nor();
								TempVectors.tempVecB.scl(1500f);
								TempVectors.tempRect.glancing = false;
								TempVectors.tempRect.target.set(TempVectors.tempVecB);
								TempVectors.tempRect.tracksTarget = true;
								actor.takeDamage(1000f, TempVectors.tempRect, null, null);
								break;
							}
						}
					}
				}
				// landed is set even when nothing was in range, so the scan is not repeated.
				this.landed = true;
			}
		}
		// timer grows only while dying, so removal comes one second into the death or on falling
		// below y 0.
		if (this.timer > 1.0f || this.position.y < 0.0f) {
			this.remove();
		}
		this.lifetime -= delta;
		if (this.lifetime <= 0.0f && !this.dying) {
			// dead2 is set before die() because die copies it into deathFx.looping.
			this.dead2 = true;
			this.die();
		}
		final ParticleContext fx = this.deathFx;
		// die() sets paused, and setting running at the end makes this burst play once.
		if (!fx.running && fx.paused) {
			final ParticleDef def = fx.looping ? ParticleSystem.flatBotExpAltDef : ParticleSystem.flatBotExpDef;
			final float scale = fx.renderLayer.getScale();
			Particle particle = fx.game.particles.spawn(def, 0);
			particle.x = fx.renderLayer.position.x;
			particle.y = fx.renderLayer.position.y;
			particle.scale = scale;
			particle.setLifetime(0.25f);
			particle = fx.game.particles.spawn(def, 0);
			particle.x = fx.renderLayer.position.x;
			particle.y = fx.renderLayer.position.y;
			// The second flash is half size, yellow and lives 0.45 seconds.
			particle.scale = 0.5f * scale;
			particle.tint.set(1.0f, 1.0f, 0.0f, 1.0f);
			particle.setLifetime(0.45f);
			for (int i3 = 0; i3 < 20; ++i3) {
				// random(0, 2) - 1 lies in -1..1, so directions fan from 50 to 130 degrees,
				// upward.
				final float direction = 90.0f + 40f * (MathUtils.random(0.0f, 2.0f) - 1.0f);
				final float speed = MathUtils.random(300.0f, 600.0f);
				final float life = MathUtils.random(0.75f, 1.8f);
				final float spin = MathUtils.random(600.0f, 2400.0f);
				// The 0.01 margin keeps frame below the region count.
				final float frame = MathUtils.random(0.0f, ParticleSystem.grassDef.regions.size - 0.01f);
				final float jitter = MathUtils.random(-10f, 10f);
				particle = fx.game.particles.spawn(ParticleSystem.grassDef, 1);
				particle.tint.set(0.25f, 0.25f, 0.25f, 1.0f);
				particle.x = jitter + fx.renderLayer.position.x;
				particle.y = fx.renderLayer.position.y;
				ParticleContext.SCRATCH_VECTOR.set(1.0f, 0.0f);
				ParticleContext.SCRATCH_VECTOR.setAngle(direction);
				ParticleContext.SCRATCH_VECTOR.scl(speed);
				particle.velocityX = ParticleContext.SCRATCH_VECTOR.x;
				particle.velocityY = ParticleContext.SCRATCH_VECTOR.y;
				particle.lifeTotal = life;
				particle.lifeLeft = particle.lifeTotal;
				particle.rotation = 0.0f;
				particle.spin = spin;
				particle.frame = frame;
			}
			// Smoke is slower, 140 to 300, and longer-lived than the grass.
			for (int j3 = 0; j3 < 10; ++j3) {
				final float direction = 90.0f + 40f * (MathUtils.random(0.0f, 2.0f) - 1.0f);
				final float speed = MathUtils.random(140.0f, 300.0f);
				final float life = MathUtils.random(1.2f, 1.4f);
				final float spin = MathUtils.random(600.0f, 2400.0f);
				final float frame = MathUtils.random(0.0f, ParticleSystem.smokeDef.regions.size - 0.01f);
				final float jitter = MathUtils.random(-10f, 10f);
				particle = fx.game.particles.spawn(ParticleSystem.smokeDef, 1);
				particle.tint.set(0.25f, 0.25f, 0.25f, 1.0f);
				particle.x = jitter + fx.renderLayer.position.x;
				particle.y = fx.renderLayer.position.y;
				ParticleContext.SCRATCH_VECTOR.set(1.0f, 0.0f);
				ParticleContext.SCRATCH_VECTOR.setAngle(direction);
				ParticleContext.SCRATCH_VECTOR.scl(speed);
				particle.velocityX = ParticleContext.SCRATCH_VECTOR.x;
				particle.velocityY = ParticleContext.SCRATCH_VECTOR.y;
				particle.lifeTotal = life;
				particle.lifeLeft = particle.lifeTotal;
				particle.rotation = 0.0f;
				particle.spin = spin;
				particle.frame = frame;
			}
			fx.running = true;
		}
	}

	@Override
	public void deactivate() {
		// deactivate is handled like a timed-out death.
		super.deactivate();
		this.dead2 = true;
		this.die();
	}

	public void die() {
		this.dying = true;
		// The blast, the burst and removal follow in update; looping follows dead2 to pick the
		// burst.
		this.deathFx.looping = this.dead2;
		this.deathFx.paused = true;
		this.level.buffManager.flash(1.0f, 1.0f, 1.0f, 0.25f);
		this.level.applyMomentum(1000f, this.level.getSounds().bomb);
	}

	@Override
	public void onUpdate(final float delta) {
		// getDragFactor scales gravity: 0.25 here and 1.2 in Lunger.
		this.velocity.y += this.world.gravity * delta * this.getDragFactor();
		this.world.clampPosition(this.velocity);
		// The ground trace runs only while moving downward and not dying.
		if (!this.dying && this.velocity.y < 0.0f) {
			this.groundSensor.trace(this.position.x, this.position.y, this.position.x + this.velocity.x * delta, this.position.y + this.velocity.y * delta);
			if (this.groundSensor.hit && !this.groundSensor.isSolid() && this.position.y < this.groundLevel) {
				// The shot is snapped 3 units below the next row's y before it dies.
				this.position.y = this.groundSensor.getNextRowY() - 3.0f;
				this.die();
			}
		}
		if (!this.dying) {
			this.position.x += this.velocity.x * delta;
			this.position.y += this.velocity.y * delta;
		}
	}

	public float getDragFactor() {
		return 0.25f;
	}

	/**
	 * Called by the spawner after the factory has set the shot up and before it is added to the
	 * world; subclasses set their launch parameters here.
	 */
	public void configure() {
	}

	@Override
	public void draw(final SpriteBatch batch) {
		// The shot is hidden while dying or while frames is unset.
		if (!this.dying && this.frames != null) {
			this.frameIndex = 0.0f;
			super.draw(batch);
		}
	}

	@Override
	public Color getTint() {
		return MovingEnemy.tint;
	}

	@Override
	public final boolean hasOverlay() {
		return true;
	}

	public final void setLifetime(final float n) {
		this.lifetime = n;
	}

	public final void launchTimed(final float x, final float y) {
		// This calls spawnFlames with a one-second life and scale 1.
		spawnFlames(x, y, 1.0f, 1.0f);
	}

	public final void spawnFlames(final float x, final float y, final float time, final float scale) {
		// Two targetDef particles, frames 0 and 1, spin in opposite directions at 2000 on layer 3.
		this.spawnParticle(0.0f, 2000.0f, x, y, time, scale, 3);
		this.spawnParticle(1.0f, -2000.0f, x, y, time, scale, 3);
	}

	/**
	 * The particle is returned so callers can adjust it, as Lunger does when it sets its target.
	 */
	protected final Particle spawnParticle(final float frame, final float spin, final float x, final float y, final float time, final float scale, final int layer) {
		final Particle cell = this.level.particles.spawn(ParticleSystem.targetDef, layer).setLifetime(time);
		cell.opacity = 1.0f;
		cell.x = x;
		cell.y = y;
		cell.spin = spin;
		cell.scale = scale;
		cell.frame = frame;
		return cell;
	}

	public float getScale() {
		return 1f;
	}

	static {
		// One light red tint is shared by every instance through getTint.
		MovingEnemy.tint = new Color(1.0f, 0.5f, 0.5f, 1.0f);
	}
}
