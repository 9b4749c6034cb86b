package com.dorsavo.raven.deathknight;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.SmokeEmitter;

/**
 * Boss entity: movement and the attack animation run on every update, while the combat logic after
 * the combatActive check runs only during the combat event, while the player is alive.
 */
public final class DeathKnight extends Entity
{
	//________________
	// Animation State
	
	// Animation constraints
	private float baseOffset = -30f;
	/**
	 * Runs from 0 up to 7 and picks the overlay texture; each wrap past 7 ends one animation
	 * sequence.
	 */
	private float animFrame = 0;
	
	// Animation triggers
	public boolean swingReady = false;
	public boolean heavyReady = false;
	/**
	 * 0 idle, 1 swing, 2 raised, 3 lowering; it only changes on the update where animFrame wraps.
	 */
	private int attackPhase = 0;
	
	//____________
	// AI Behavior
	public AxeController controller;

	public DeathKnight(GameWorld game)
	{
		super(game);
		controller = new AxeController(game, this);
	}
	

	/**
	 * Places the boss at (x, y); onUpdate then holds it at its fixed height.
	 */
	public final void spawnAt(float x, float y)
	{
		position.set(x, y);
	}

	//________________
	// Initialize stats
	@Override
	public final void onAdded()
	{
		health = 8;
	}

	//__________
	// Movement
	@Override
	public final void onUpdate(float dt)
	{
		// A drag of 1 slows any speed above 100 at full strength; 0.05 is used only once the
		// target is reached.
		float drag = 1f;
		super.onUpdate(dt);
		
		// Player alive: position near player
		if (game.player.isAlive())
		{
			// Move for event
			float targetDist = parent.position.x + baseOffset - position.x;
			// With parent.position.x 1000 and position.x 900, targetDist is 1000 - 30 - 900 = 70,
			// which adds 70 * dt * 30 to velocity.x (35 at dt 1/60).
			if (targetDist > 200) targetDist = 200;
			if (targetDist < 0) targetDist = 0;
			
			// At or past the target, speed above 100 bleeds off 20 times slower.
			if (targetDist <= 0) drag = 0.05f;
			
			velocity.x += targetDist * dt * 30;
		}
		
		// Otherwise, maintain a distance!
		else
		{
			// Gains 3000 per second until velocity.x reaches 400.
			if (velocity.x < 400) velocity.x += 100 * dt * 30; 
		}
		
		// Cap velocity
		if (velocity.x > 100) velocity.x -= drag * (velocity.x * dt * 8);
		
		// Apply movement
		position.x += velocity.x * dt; 
		
		// Fixed height above ground
		position.y = 70;
	}
	
	//________
	// Graphics
	@Override
	public final void drawAt(Batch batch, float x, float y)
	{
		super.drawAt(batch, x, y);
		
		int frame = 0;
		int layer = 0;
		switch (attackPhase)
		{
		case 0: frame = 0; break; // Idle
		case 1: frame = 2; break; // Swing
		case 2: frame = 1; break; // Raising
		case 3: frame = 2; layer = 6; break; // Lowering
		}
		// The overlay index is layer plus the whole part of animFrame, so 0 to 6 normally and 6 to
		// 12 while lowering.
		SpriteDrawing.drawPacked(batch, getOverlayTexture(frame, layer + (int)animFrame), x, y);
	}

	//__________
	// Animation
	@Override
	public final void update(float dt)
	{
		super.update(dt);
		
		// Idle animation:
		float speed = velocity.x / 18f;
		// The floor of 16 keeps animFrame advancing at least 8 per second even at rest, so a
		// sequence takes at most 0.875 s.
		if (speed < 16f) speed = 16f;
		frameIndex += speed * dt;
		if (frameIndex >= 15f) frameIndex -= 15f;
		
		// Attack animation:
		animFrame += speed * dt * 0.5f; 
		
		// Loop for attack sequence complete:
		boolean sequenceComplete = false;
		// Subtracting instead of resetting keeps the leftover fraction.
		if (animFrame >= 7) 
		{
			animFrame -= 7;
			sequenceComplete = true;
		}
		
		// Update attack state machine:
		switch (attackPhase)
		{
		case 0: // Idle:
			// A swing request waits for the current sequence to finish.
			if (swingReady)
			{
				if (sequenceComplete)
				{
					attackPhase = 1; 
					swingReady = false;
				}
			}
			break;
			
		case 1: // Swing
			if (sequenceComplete)
			{
				attackPhase = 2;
			}
			break;
		
		case 2: // Raise
			// Phase 2 holds until the lowerAxe countdown sets heavyReady.
			if (sequenceComplete && heavyReady) 
			{
				attackPhase = 3; 
				heavyReady = false;
			}
			break;
		
		case 3: // Lower axe
			if (sequenceComplete)
			{
				attackPhase = 0;
			}
			break;
		}
		
		//_____________
		// Update logic
		
		// Only update when combat event is active
		boolean combatActive = (controller.game.player.isAlive() && !controller.game.ended && controller.active);
		// The animation above keeps running outside combat.
		if (!combatActive) return;
		
		// Update axe spawning
		if (controller.leftCount != 0)
		{
			// spawnTimer starts at 0, so the first trigger fires on the first active update.
			controller.spawnTimer -= dt;
			if (controller.spawnTimer < 0)
			{
				// Trigger attack
				controller.charge.charges += controller.leftCount;
				controller.owner.swingReady = true;
				// With leftCount 2 the axe lowers after 2 + 0.9 = 2.9 s.
				controller.lowerAxe(2 + controller.leftCount * 0.45f);
				
				// Reset timer
				controller.spawnTimer = controller.spawnDelay;
			}
			
			//___________________
			// Update axe charging
			AxeCharge charge = controller.charge;
			charge.chargeTimer -= dt;
			// The charge is spent and the timer reset even when no target is found.
			if (charge.charges > 0 && charge.chargeTimer < 0)
			{
				Vector2 target = SmokeEmitter.createSmokeEmitter(charge.game.player, charge.game);
				if (target != null)
				{
					// Drop a projectile from above onto the target
					ProjectileFactory projectiles = charge.game.battleController;
					SmokeEmitter projectile = new SmokeEmitter(projectiles.world);
					projectile.frames = projectiles.meteorTexture;
					projectiles.initProjectile(projectile);
					charge.game.eventLog.add(projectile);
					projectile.type = 1;
					projectile.lifeTimer = 2.5f;
					Projectile.tmpVectorA.set(1500.0f, 0.0f);
					Projectile.tmpVectorA.setAngleDeg(70.0f);
					Projectile.tmpVectorA.scl(0.4f);
					projectile.velocityX = Projectile.tmpVectorA.x;
					projectile.velocityY = Projectile.tmpVectorA.y;
					projectile.spin = MathUtils.random(-150, 150);
					projectile.dying = false;
					projectile.groundLevel = target.y + 24.0f;
					// target.x is shifted in place before originX copies it.
					target.x += (float) MathUtils.random(-100, 100);
					projectile.originX = target.x;
					projectile.originY = target.y;
				}
				charge.chargeTimer = MathUtils.random(0.15f, 0.75f);
				charge.charges--;
			}
		}

		//____________________
		// Update axe swinging
		if (controller.rightCount != 0)
		{
			// chargeTimer only runs down below, while no swing is queued or playing, so
			// spawnInterval counts from the end of the last effect.
			if (controller.chargeTimer < 0)
			{
				// Trigger attack
				controller.swing.swings += controller.rightCount;
				controller.owner.swingReady = true;
				// rightCount 2 at speed 4 lowers after 8 s.
				controller.lowerAxe(controller.rightCount * controller.swing.speed);
				
				// Reset timer
				controller.chargeTimer = controller.spawnInterval;
			}
			
			AxeSwing swing = controller.swing;
			// A new swing starts at most once per swing.speed seconds, since hitTimer is reset to
			// it.
			if (swing.swings > 0 && swing.hitTimer < 0)
			{
				// Start a new swing
				swing.maxTime = 3.0f;
				swing.elapsed = swing.maxTime;
				swing.swinging = false;
				swing.owner.stunTimer = 5.5f;
				swing.swings--;
				swing.hitTimer = swing.speed;
			}
			swing.hitTimer -= dt;
			if (swing.elapsed > 0)
			{
				// remaining() passes 0.5 half a second in; freezeStart plays once per swing.
				if (!swing.swinging && swing.remaining() > 0.5f)
				{
					swing.swinging = true;
					swing.game.getSounds().iceCubeWind.scheduleNext();
				}
				swing.elapsed -= dt;
				// Bursts come only in the first 2.5 s of the 3 s effect.
				if (swing.elapsed > 0.5f)
				{
					swing.timeLeft -= dt;
					if (swing.timeLeft < 0)
					{
						// Emit a burst of frost particles around the player
						float offsetX = 8.0f + swing.owner.getWidth() * 0.5f;
						float offsetY = 3.0f + swing.owner.getHeight() * 0.5f;
						float progress = swing.remaining();
						// fraction rises from 0 to 1 over the swing: particle speed grows up to
						// 1.5 times and bursts tighten from 0.5 s toward 0.1 s apart.
						float fraction = 1.0f - swing.elapsed / swing.maxTime;
						for (int n = 0; n < 7; n++)
						{
							Particle particle = swing.game.particles.spawn(ParticleSystem.timelapseSparkAltDef, 3);
							particle.target = swing.owner;
							particle.frame = MathUtils.random(0, 4);
							particle.scale = MathUtils.random(0.5f, 0.8f);
							particle.drag = MathUtils.random(0.35f, 0.37f);
							float shade = MathUtils.random(0.4f, 1.0f);
							particle.tint.set(shade, shade, 1.0f, 1.0f);
							float particleSpeed = MathUtils.random(70, 120) * (1.0f + 0.5f * fraction);
							// Lifetime shrinks as the effect goes on: 2.95 s at the start, 0.7 s
							// at progress 2.5, so late particles end near the effect's end.
							particle.setLifetime(swing.maxTime - 0.05f - 0.9f * progress);
							// The def orbits its particles: velocity holds the centre (relative to
							// the player), accelerationX the angle and accelerationY the radius.
							particle.velocityX = offsetX;
							particle.velocityY = offsetY;
							particle.spin = 0.5f * particleSpeed / 100.0f;
							particle.accelerationX = MathUtils.random(360.0f);
							particle.accelerationY = particleSpeed;
						}
						swing.timeLeft = 0.5f - 0.4f * fraction;
					}
				}
				// True on one update only, because the enclosing elapsed > 0 check fails
				// afterwards.
				if (swing.elapsed <= 0)
				{
					swing.game.getSounds().iceCubeFreeze.scheduleNext();
					swing.owner.iceCubeTimer = 2.0f;
				}
			}
			
			boolean charging = (swing.swings > 0 || swing.elapsed > 0);
			if (!charging) controller.chargeTimer -= dt;
		}
		

		//______________
		// Skeleton spawn
		controller.skeletons.update(dt);
		
		
		//________________
		// Lower axe timer
		if (controller.lowering)
		{ 
			controller.lowerAmount -= dt;
			// Finishing the lowering lets the attack animation move from phase 2 to 3.
			if (controller.lowerAmount < 0) // Finished Lowering
			{
				controller.lowering = false;
				controller.owner.heavyReady = true;
			}
		}

		
		//_________
		// Summons:
		SummonQueue summons = controller.summons;
		summons.cooldown -= dt;
		// processQueue sets cooldown back to 0.25.
		if (summons.cooldown <= 0) summons.processQueue();
		
		// Summon animations
		if (summons.units.size != 0)
		{
			summons.ready = true;
		}
		else
		{
			if (summons.ready)
			{
				summons.ready = false;
				// timer restarts once units.size reaches zero; processQueue adds a unit only after
				// timer passes 0.5.
				summons.timer = 0;
			}
			summons.timer += dt;
		}
	}

	@Override
	public final boolean canBeTargeted()
	{
		return true;
	}

	@Override
	public final boolean isInvincible2()
	{
		return true;
	}
	
	@Override
	public final EntityType getEntityType()
	{
		return EntityType.DEATH_KNIGHT;
	}

	@Override
	protected final boolean isClamped()
	{
		return true;
	}
	
	@Override
	protected final void clampToScreen()
	{
		// Keeps position.x no more than 400 behind parent.position.x; nothing limits the other
		// side.
		float leftEdge = parent.position.x - 400;
		if (position.x < leftEdge) position.x = leftEdge;
	}
	
	@Override
	public final boolean isBlocking() 
	{
		return true;
	}
}
