package com.dorsavo.raven.enemy;

import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.effect.AttackEffects;
import com.dorsavo.raven.unit.Actor;

/**
 * Homing projectile that follows a living target, detonates within 100 units and then fades out
 * over 0.2 s. target must be set before it integrates.
 */
public final class Seeker extends Projectile {

	public Actor target;
	
	private float targetAngle;
	private float retargetTimer = 0f;
	
	private boolean detonated = false;
	private float fade = 1f;
	
	private GameWorld game;
	
	
	public Seeker(GameWorld game) {
		super(game.cameraBounds);
		this.game = game;
		
		this.hitBox.setPosition(16f, 16f);
	}
	
	@Override
	public final void reset() {
		super.reset();
		
		this.damage = 0;
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		this.frameIndex += 20f * dt;
		
		// scale cycles through [0, 2) at 20 per second, wrapping ten times a second.
		while (this.frameIndex >= 2) {
			this.frameIndex -= 2;
		}
	}
	
	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);
		
		// Stays active only while the target is alive. Otherwise it starts fading.
		if (!this.target.isAlive()) {
			this.active = false;
		}
		
		if (!this.detonated) {			
			this.tmpVectorB.set(8000, 0);
			this.tmpVectorB.rotate(this.rotation);
			
			// Thrust of 8000 along rotation. The velocity.x part is quartered while flipped, and
			// both parts are damped at 10 per second.
			float mul = this.flipped ? 0.25f : 1f;
			
			this.velocity.x += tmpVectorB.x * dt * mul;
			this.velocity.y += tmpVectorB.y * dt;
		
			this.velocity.x -= this.velocity.x * dt * 10f;
			this.velocity.y -= this.velocity.y * dt * 10f;
						
			this.position.x += this.velocity.x * dt;
			this.position.y += this.velocity.y * dt;
			
			if (this.active) {
				retargetTimer -= dt;
				
				if (retargetTimer < 0) {
					// Retargets and plays the healing effect every 0.05 s.
					retargetTimer = 0.05f;
					
					AttackEffects.playHealing(this.game, this);
					
					this.target.getCenter(tmpVectorB);
					tmpVectorB.sub(this.getCenterX(), this.getCenterY());
					
					float length = tmpVectorB.len();
					float vx = tmpVectorB.x;
					float vy = tmpVectorB.y;
					
					if (length != 0) {
						tmpVectorB.x /= length;
						tmpVectorB.y /= length;
					}
					
					this.flipped = vx < 0;
					
					final float adjustX = 400f;
					
					// If the target lies more than 400 ahead in velocity.x, the gap is closed to
					// 400 at once.
					if (vx > adjustX) {
						this.position.x += vx - adjustX;
					}
					
					this.targetAngle = tmpVectorB.angle();
						
					if (length < 100) {
						this.detonated = true;
						this.active = false;
						// The negated offset is reused below as a shrinking offset from the
						// target, so the seeker closes onto it after detonating.
						this.velocity.x = -vx;
						this.velocity.y = -vy;
						
						this.game.getSounds().flesh.scheduleAfter(1f);
						this.game.player.chargeMeter.remaining += 2;
					}
				}

				float speed = 12f;
				this.rotation = GeometryUtil.angleDifference(this.rotation, this.targetAngle) * dt * speed + this.rotation;
			}
		}
		
		if (this.detonated) {
			this.target.getCenter(this.tmpVectorB);
			
			this.setCenter(this.tmpVectorB.x + velocity.x, this.tmpVectorB.y + velocity.y);
			this.rotation = this.velocity.angle() + 180f;
			
			this.velocity.x -= this.velocity.x * dt * 10f;
			this.velocity.y -= this.velocity.y * dt * 10f;
		}
		
		if (!this.active) {
			// Fades at 5 per second, so removal comes about 0.2 s after going inactive.
			this.fade -= 5f * dt;
			
			if (this.fade < 0) {
				this.fade = 0f;
				this.remove();
				
			}
		}
	}
	
	@Override
	public final float getFadeAlpha() {
		return this.active ? super.getFadeAlpha() : this.fade;
	}
	
	@Override
	protected final boolean canFlip() {
		return true;
	}
}
