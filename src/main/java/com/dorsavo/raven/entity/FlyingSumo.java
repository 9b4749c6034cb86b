/*
 * Builds on InvincibleEntity, so glancing hits are reduced there, and on HoverEntity, so the
 * camera controller moves it while animated. init sets speed, camera target and frame ranges, and
 * creates the SpawnSettings that update later reads. After the base update, update runs up to four
 * jobs: a single health-threshold switch, a camera retarget every 2 time units, a spirit launch
 * driven by the settings.startValue countdown, and a spark burst on sparkTimer. Drawing and sparks
 * both use the shared tmpVecA scratch vector, set from collision part 0.
 */
package com.dorsavo.raven.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.anim.Marker;
import com.dorsavo.anim.Mesh;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.spirit.SwoopSpirit;
import com.dorsavo.raven.enemy.attack.SpawnSettings;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Input;

/**
 * Flying hover entity that enrages once, and while alive emits sparks and periodically launches
 * SwoopSpirit projectiles.
 */
public final class FlyingSumo extends InvincibleEntity {

	/**
	 * Counts up only while animated and is reset each time it passes 2.
	 */
	private float				attackTimer		= 0;
	/**
	 * Steps through 0, 1 and 2, then wraps back to 0.
	 */
	private int					attackStep		= 0;

	private boolean				enraged			= false;

	/**
	 * startValue is the countdown to the next spirit and scale multiplies each new delay; owner,
	 * minRange and maxRange place the spirit.
	 */
	private SpawnSettings settings;
	/**
	 * Starts at 0, so the first living update fires a burst at once.
	 */
	private float sparkTimer = 0f;

	public FlyingSumo (GameWorld world) {
		super(world);
	}

	@Override
	public final void init () {
		super.init();
		// update dereferences settings on every call, so init must run first.
		this.settings = new SpawnSettings(this.game, this);
		this.bird.setTopSpeed(300f, true);
		
		this.bird.canDash = false;
		this.camera.moveTo(480f, 200f);
		this.camera.setNoise(40f, 8f);
		
		this.speedScale = 0.65f;
		this.hover.idleFrame = 11;
		this.hover.turnProgress = 1f;
		this.walker.walkStart = 0;
		this.walker.pose = 0;
		
		this.animator.setFrames(0, 9);
		this.animator.frameDuration = 0.085f;
		this.hover.setFrames(25, 27, 30, 29);
		this.type = 6;
	}
	
	/**
	 * Left empty, so no effect is attached from the factory.
	 */
	@Override
	public final void setEffectFactory(ParachuteFactory factory) {
	}

	@Override
	public final EntityType getEntityType () {
		return EntityType.FLYING_SUMO;
	}

	@Override
	protected final void onDeath (Input mov) {
		super.onDeath(mov);
		// Uses the same offset-and-push helper as the enrage bursts, adding a spin.
		Particle p = this.spawnParticle(ParticleSystem.burstDef5, 101, 96, 0, 1);
		p.spin = -70f;
	}

	@Override
	public final void drawOverlayAt (SpriteBatch sb, float ox, float oy) {
		super.drawOverlayAt(sb, ox, oy);
		if (this.isAlive()) {
			tmpVecA.set(this.position);
			// The cast requires collision part 0 to be a Marker, or a ClassCastException is
			// thrown; its position is the local offset for this overlay.
			tmpVecA.add(((Marker) this.getCollisionParts().get(0)).position);
			
			sb.setColor(1, 1, 0.15f, 1);
			// Drawn with the same tint and the same rotation minus 77 as the sparks in update.
			SpriteDrawing.drawPackedSized(sb, this.getFrame(31), tmpVecA.x, tmpVecA.y, 0f, 0f, 1f, 1f, this.rotation - 77f);
		}
	}
	
	@Override
	public final boolean canCollide (Projectile p, Mesh.Vertex vertex) {
		return super.canCollide(p, vertex);
	}

	@Override
	public final void update (float d) {
		super.update(d);
		
		// Runs at most once, because enraged is never cleared. With config.health 3000 it triggers
		// once health drops below 2000.
		if (!this.enraged && health < this.config.health - 1000) {
			this.animator.setFrames(15, 9);
			this.releaseBounced();
			
			this.enraged = true;
			// A smaller scale shortens every later delay. startValue 0 makes the next living
			// update that passes the distance check launch a spirit immediately.
			this.settings.scale = 0.6f;
			this.settings.startValue = 0f;
			
			this.spawnParticle(ParticleSystem.burstDef1, 58, 82, 0, 3);
			this.spawnParticle(ParticleSystem.burstDef1, 57, 53, 7, 3);
			this.spawnParticle(ParticleSystem.burstDef2, 81, 47, 0, 3);
			this.spawnParticle(ParticleSystem.burstDef3, 57, 52, 0, 3);
			this.spawnParticle(ParticleSystem.burstDef3, 59, 109, 0, 3);
			this.spawnParticle(ParticleSystem.burstDef4, 79, 70, 0, 3);
			this.game.getSounds().loseArmor.scheduleNext();
		}
		
		if (this.animated) {
			this.attackTimer += d;
			// Every time the timer passes 2 the camera is retargeted to (470, 50), replacing the
			// (480, 200) target set in init.
			if (this.attackTimer > 2) {
				this.camera.moveTo(470, 50);
				this.attackStep++;
				if (this.attackStep == 3) this.attackStep = 0;
				this.attackTimer = 0;
			}
		}
		
		// Spirits launch only while alive and only while parent.position.x is greater than
		// position.x - 500.
		if (this.isAlive() && this.parent.position.x > this.position.x - 500) {
			SpawnSettings spawn = this.settings;
			spawn.startValue -= d;
			if (spawn.startValue < 0) {
				// The spirit gets the factory's rocket frames and its init before being placed.
				ProjectileFactory pf = spawn.world.battleController;
				SwoopSpirit spirit = new SwoopSpirit(pf.world);
				spirit.frames = pf.rocketTexture;
				pf.initProjectile(spirit);
				spirit.position.set(spawn.owner.position);
				// minRange is used as the x offset and maxRange as the y offset from the owner's
				// position.
				spirit.position.add(spawn.minRange, spawn.maxRange);
				spirit.velocity.set(400, 0);
				spirit.configure();
				
				// Even odds between type 7 and type 5.
				if (MathUtils.randomBoolean()) spirit.type = 7;
				else spirit.type = 5;
				
				spawn.spawnProjectile(spirit);
				// Next delay is scale times MathUtils.random(1f, 1.5f); with scale 0.6 that value
				// is multiplied by 0.6.
				spawn.startValue = spawn.scale * MathUtils.random(1f, 1.5f);
			}
		}
		
		if (this.isAlive()) {
			tmpVecA.set(this.position);
			tmpVecA.add(((Marker) this.getCollisionParts().get(0)).position);
			// Shifts the spark origin by (23, -5) from the marker position.
			tmpVecA.add(23, -5);			
			
			this.sparkTimer -= d;
			// After a burst the timer is reset to 0.05, so at most one burst of 6 fires per
			// update.
			if (this.sparkTimer < 0) {
				for (int i = 0; i < 6; i++) {
					Particle p = this.game.particles.spawn(ParticleSystem.lineSparkDef, 3).setLifetime(MathUtils.random(0.3f, 0.35f));
					p.tint.set(1, 1, 0.15f, 1);
					
					p.setPosition(tmpVecA);
					p.opacity = 1;
					p.rotation = this.rotation - 77f;
					// Each spark leaves within 16 degrees either side of the overlay angle, at 600
					// to 800 plus the entity's own velocity, so sparks move with it.
					float ang = MathUtils.random(-16, 16) + this.rotation - 77f;
					
					float speed = MathUtils.random(600, 800);
					float vx = this.velocity.x + MathUtils.cosDeg(ang) * speed;
					float vy = this.velocity.y;
					
					vy += MathUtils.sinDeg(ang) * speed;
					
					p.setVelocity(vx, vy);
					p.setScale(MathUtils.random(0.5f, 1.2f));
				}
				this.sparkTimer = 0.05f;
			}
		}
	}

	@Override
	public final boolean isFlying () {
		return true;
	}
	
	/**
	 * Places the particle at position plus (x, y), gives it the entity's velocity, then adds a
	 * push of length 300 away from (74, 74). At exactly (74, 74), nor leaves the zero vector, so
	 * there is no push.
	 */
	private Particle spawnParticle (ParticleDef d, float x, float y, int frame, int weight) {
		Particle p = this.game.particles.spawn(d, weight);
		p.setLifetime(3);
		p.setPosition(this.position);
		p.setVelocity(this.velocity);
		p.frame = frame;
		p.x += x;
		p.y += y;
		
		// The push direction comes from the offset relative to (74, 74); for example (58, 82)
		// starts as (-16, 8) before the nor() and scl(300f) calls.
		tmpVecA.set(x - 74f, y - 74f);
		tmpVecA.nor();
		tmpVecA.scl(300f);
		p.velocityX += tmpVecA.x;
		p.velocityY += tmpVecA.y;
		
		return p;
	}
}
