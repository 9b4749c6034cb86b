package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;

/**
 * Projectile that hovers at a fixed offset from its target while charging, clears nearby enemy
 * projectiles while cooldown runs, and drifts off once done. target must be set before the first
 * update, since update and integrate read it every call.
 */
public final class Drifter extends Projectile {

	private static short STATE_CHARGE = 0;
	private static short STATE_RELEASE = 1;
	private static short STATE_DONE = 2;
	
	private static float CHARGE_TIME = 2f;
	
	private static float HOVER_OFFSET = 100f;
	private static float NEAR_MARGIN = 10f;
	
	private static float FLASH_INTERVAL = 0.35f;
	private static float SCAN_INTERVAL = 0.1f;
	
	
	public Actor target;
	
	protected short phase;
	public float cooldown;
	private float chargeTimer;
	private boolean attached;
	
	private GameWorld game;
	
	private float pulse = 0f;
	private float pulseTimer = 0.25f;
	private Vector2 tempA = new Vector2(), tempB = new Vector2(), tempC = new Vector2();
	private TrailRenderer trail = new TrailRenderer();	
	private float flashTimer = 0f;
	private float scanTimer = 0f;

	private float spread;
	private float accelBoost;
	private float range;
	private float lifetime;

	public Drifter(GameWorld game, Array<TextureAtlas.AtlasRegion> frames, int level) {
		super(game.cameraBounds);
		this.game = game;
		
		// Must run before the level-based fields below, because it overwrites range and lifetime.
		// A later call resets them to 100 and 12, dropping the level scaling.
		this.reset();
		
		// Level 3 gives spread 4, accelBoost 120, range 130 and lifetime 12. Level 1 gives 0, 0,
		// 100 and 8.
		this.spread = (level - 1) * 2f;
		this.accelBoost = (level - 1) * 60;
		this.range = 100 + (level - 1) * 15;
		this.lifetime = 6 + level * 2;
		
		this.trail.frames = frames;
		this.hitBox.setPosition(16, 16);
	}
	
	@Override
	public final void reset() {
		super.reset();

		this.range = 100;
		this.lifetime = 12;
		
		this.phase = STATE_CHARGE;
		this.chargeTimer = 0f;
		this.attached = true;
		this.active = false;
		this.cooldown = 0f;
		this.scanTimer = 0f;
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		this.flashTimer += dt;
		// Wraps every 0.35 s. drawAt compares it against half this interval to alternate the trail
		// look.
		if (this.flashTimer >= FLASH_INTERVAL) this.flashTimer = 0f;
		
		if (this.attached) {
			// While attached, velocity.x mirrors the target's. Detaching is one-way: once the
			// target's velocity.x goes negative or the player is frozen, attached never turns
			// back on here.
			this.velocity.x = this.target.velocity.x;
			if (this.target.velocity.x < 0 || this.game.player.isInIceCube()) {
				this.attached = false;
			}
		}

		if (this.phase == STATE_CHARGE) {
			this.chargeTimer += dt;

			// chargeTimer is clamped to CHARGE_TIME so the hover easing in onUpdate ends exactly
			// at 1.
			if (this.chargeTimer > CHARGE_TIME) {
				this.chargeTimer = CHARGE_TIME;
				this.phase = STATE_RELEASE;
			}
		}
		
		this.rotation = velocity.angle();		
		
		// With lifetime 12, the drifter stops at age 13 and is removed at age 22 (lifetime +
		// NEAR_MARGIN), leaving time to drift away.
		if (elapsed >= (lifetime + 1f) || this.target.velocity.x < 0) {
			this.phase = STATE_DONE;
			this.attached = false;
		}
		
		if (elapsed >= (lifetime + NEAR_MARGIN)) {
			this.remove();
		}
		
		//Activate flaps when near
		for (Projectile p : this.game.eventLog.projectiles) {
			if (p instanceof Flapper) {
				Flapper c = (Flapper) p;
				
				if (!p.isStuck()) {
					if (!c.flapping && this.distanceTo(c) < this.range * this.range * 1.2) {
						c.flapping = true;
						this.game.buffManager.flash(0.05f, 0.05f, 0.25f, 1f);
						this.game.getSounds().spark.scheduleNext();
						
					}
				}
				
			} else if (p != this && p instanceof Drifter) {
				Drifter d = (Drifter) p;
				
				//Drifters repel each other
				if (this.phase == STATE_DONE || d.phase == STATE_DONE) {
					continue;
				}
				
				this.getCenter(tempA);
				d.getCenter(tempB);
				tempC.set(tempB);
				float dist = tempC.sub(tempA).len();
				
				// Pairs closer than 280 are pushed apart along velocity.y. At a distance of 200,
				// delta is 80, so each gets 160 in opposite directions.
				float hDist = 140f * 2f;				
				if (dist < hDist) {
					float delta = hDist - dist;
					float sign = tempA.y < tempB.y ? -1f : 1f;
					
					this.velocity.y += sign * delta * 2f;
					d.velocity.y -= sign * delta * 2f;
				}
			}
		}
		

		// cooldown counts down every update. Scanning happens only while it is still non-negative,
		// and it is clamped at 0 once it runs out.
		if ((cooldown -= dt) >= 0) {
			this.scanTimer += dt;
			
			// Scans at most once per 0.1 s, not every update.
			if (this.scanTimer > SCAN_INTERVAL) {
				this.scanTimer = 0f;

				//Destroy surrounding enemy projectiles
				for (Projectile p : this.game.eventLog.projectiles) {
					if (p.owner != this.owner && p.active && !p.isStuck()) {
						if (distanceTo(p) < range * range * 1.2) {
							p.deactivate();
							
							Particle part = game.particles.spawn(ParticleSystem.strikeDef, 3).setLifetime(0.25f);
							part.opacity = 1f;
							
							p.getCenter(tempA);
							part.x = tempA.x;
							part.y = tempA.y;
							
							getCenter(tempB);
							// Orients the strike particle along the line from this drifter to the
							// destroyed projectile.
							tempA.sub(tempB);
							part.rotation = tempA.angle();
							part.opacity = 1f;
						}
					}
				}
			}
		} else {
			cooldown = 0;
		}
		
		this.pulseTimer -= dt;
		
		if (this.pulseTimer < 0f) {
			// Each expiry adds 0.5 and picks a random next delay of up to 0.75 s. The fade below
			// is a fixed 0.05 per update call, independent of dt, and the result is clamped to [0,
			// 1].
			this.pulse += 0.5f;
			this.pulseTimer = 0.75f * MathUtils.random();
		}
		
		//Pulse fade
		this.pulse -= 0.05f;
		
		if (this.pulse > 1f) this.pulse = 1f;
		if (this.pulse < 0f) this.pulse = 0f;
	}
	
	/**
	 * Uses the shared temp vectors tempA and tempB, so callers must not rely on their contents
	 * afterwards.
	 */
	private float distanceTo(Projectile p) {
		this.getCenter(tempA);
		tempB.set(p.getCenterX(), p.getCenterY());
		return tempA.sub(tempB).len2();						
	}
	
	@Override
	public final void drawAt(Batch spriteBatch, float xSize, float ySize) {
		
		//Draw trails behind flaps
		for (Projectile p : this.game.eventLog.projectiles) {
			if (p instanceof Flapper) {
				Flapper c = (Flapper) p;
				
				if (!p.isStuck() && c.flapping) {
					// XOR of two half-period phases, so the trail look flips whenever either the
					// flapper animation or flashTimer crosses its midpoint.
					boolean isTicked = c.frameTime > Flapper.frameCount * Flapper.flapInterval * 0.5f
							^ this.flashTimer > FLASH_INTERVAL * 0.5f;
					this.trail.draw(spriteBatch, getCenter(tempA), tempB.set(p.getCenterX(), p.getCenterY()), isTicked);
				}
			}
		}
		
		super.drawAt(spriteBatch, xSize, ySize);

		
		// While cooldown runs, the sprite is drawn additively with alpha pulsing over age. The
		// batch colour is reset to opaque white afterwards.
		if (this.cooldown > 0) {
			SpriteDrawing.beginAdditive(spriteBatch);
			
			TextureAtlas.AtlasRegion p = this.currentFrame();
			spriteBatch.setColor(1f, 1f, 1f, 0.5f * (1f + MathUtils.sin((float) this.elapsed * 14f)));
			SpriteDrawing.drawPackedSized(spriteBatch, p, xSize, ySize, hitBox.getX(), hitBox.getY(), 1f, 1f, rotation);

			spriteBatch.setColor(1f, 1f, 1f, 1f);

			SpriteDrawing.endAdditive(spriteBatch);
		} else {
			this.applyTint(spriteBatch);
		}
	}
	
	@Override
	public final void onUpdate(float dt) {
		if (this.phase == STATE_RELEASE || this.phase == STATE_CHARGE) {
			// Damping grows with spread, so higher levels follow the target's centre more tightly.
			this.velocity.y -= this.velocity.y * dt * (1.55f + this.spread);
			
			float vDif = this.target.getWorldCentre().y - this.position.y;
			// The gap is clamped to ±15 so the pull on velocity.y stays bounded however far the
			// target is.
			if (vDif > 15f) vDif = 15f;
			if (vDif < -15f) vDif = -15f;
			
			this.velocity.y += vDif * dt * (25f + this.accelBoost);
			this.position.y += this.velocity.y * dt;
		} else if (this.phase == STATE_DONE) {
			this.velocity.y += this.world.gravity * dt;
			this.position.y += this.velocity.y * dt;
			this.velocity.x -= this.velocity.x * dt * 0.25f;
		}
		
		if (this.attached) {
			float xOffset = HOVER_OFFSET;
			
			if (this.phase == STATE_CHARGE) {
				// Slides the hover offset in during charge. Halfway through (chargeTimer 1 of 2),
				// easeInSine(0.5) ≈ 0.293 gives an offset of about 29.3 instead of 100.
				xOffset *= Easing.easeInSine(this.chargeTimer / CHARGE_TIME);
			}
			
			this.position.x = this.target.position.x + 100f + xOffset;
		} else {
			this.position.x += this.velocity.x * dt;
		}
	}
}
