/*
 * Drives a flying enemy that shadows a target Actor through a state machine. RECOVER eases into
 * READY, READY turns to FLEE after fleeDelay, ATTACK turns to RETREAT after attackDuration, and
 * RETREAT returns to RECOVER once back behind the target. update runs the state changes, the
 * animation frame and the particle trail, while onUpdate moves the body toward targetPos, built
 * from the target, a WobbleMotion spring and fixed offsets. target must be set before either runs,
 * since both can read it. Setting ghostFrames switches on the particles, blocking, stunning hits,
 * speed recovery and the overlay.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.motion.WobbleMotion;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Steering;

public final class Dragon extends Projectile implements Steering  {
	public static short STATE_READY = 0;
	public static short STATE_ATTACK = 2;
	public static short STATE_RETREAT = 3;
	public static short STATE_RECOVER = 4;
	public static short STATE_FLEE = 5;
	/**
	 * Public, so it can be set from outside; reset starts it at STATE_RECOVER.
	 */
	public short state;
	
	/**
	 * Ten frames of 0.05 s make the flap cycle, so frameIndex runs from 0 up to just under 10.
	 */
	private static int frameCount = 10;
	private static float frameDuration = 0.05f;
	private float frameTimer;
	
	/**
	 * Seconds ATTACK lasts before switching to RETREAT, unless the dragon is stuck.
	 */
	private static float attackDuration = 2f;
	/**
	 * Upper bound in seconds of the random cooldown drawn by resetCooldown.
	 */
	private static float idleDuration = 2f;
	/**
	 * offsetX and offsetY place the hover point relative to the target: 50 less on x and 150 more
	 * on y.
	 */
	private static float offsetX = -50f;
	public static float offsetY = 150f;
	
	private static float recoverDuration = 1f;
	private static float retreatX = -200f;
	
	/**
	 * Per-second speed used to rush back past targetPos during RETREAT.
	 */
	private static float rushSpeed = -600f;
	
	/**
	 * Once elapsed passes this while READY, the dragon switches to FLEE.
	 */
	public static float fleeDelay = 12f;
	
	/**
	 * Cleared by checkAlive and set again only by reset; while false, the dragon drifts instead of
	 * tracking the target.
	 */
	public boolean alive;
	private boolean turning;
	/**
	 * Counts down only while turning; once it is below zero, the turn frames replace the flap
	 * cycle.
	 */
	private float cooldown;
	
	private GameWorld world2;
	public Actor target;
	private Vector2 targetPos = new Vector2();
	private WobbleMotion spring = new WobbleMotion();
	
	private float stateTimer = 0f;
	private float recoverTimer = 0f;

	/**
	 * When true, applyTint uses plain white instead of the world light tint.
	 */
	boolean tinted = false;
	
	public Actor lockedTarget;

	public Array<TextureAtlas.AtlasRegion> ghostFrames;
	protected float spawnTimer;
	private static float minBob = 0.05f;
	private static float maxBob = 0.07f;
	
	public Dragon(GameWorld w) {
		super(w.cameraBounds);
		this.world2 = w;
		hitBox.setPosition(56f, 47f);
		
		spring.scale = 80f;
		spring.strength = 2f;
		
		// Running reset here makes a new instance start in the same state as a recycled one.
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		
		rotation = 0f;
		frameTimer = 0f;
		state = STATE_RECOVER;
		alive = true;
		turning = false;
		// Overwrites the zero above; seeded from MathUtils.random() times the full cycle of 10 x 0.05 = 0.5 s.
		frameTimer = MathUtils.random() * frameDuration * frameCount;
		resetCooldown();
		lockedTarget = null;
		stateTimer = 0f;
		recoverTimer = 0f;
		active = false;
		
		// The check matters only if reset runs during the superclass constructor, before this
		// class's field initializers have created wobble.
		if(wobble != null) {
			wobble.velocity = 0f;
			wobble.offset = 0f;
			wobble.reset();
		}
		
		passedPlayer = false;
	}
	
	private void resetCooldown() {
		// MathUtils.random() is in [0, 1), so the cooldown falls in [0, 2) seconds.
		cooldown = MathUtils.random() * idleDuration;
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		
		if(hasAnimationLoaded()) {
			spawnTimer -= delta;
			// Particles come only once ghostFrames are set; spawnTimer is then reset from minBob and
			// maxBob (0.05 and 0.07).
			if(spawnTimer < 0f) {
				// Each burst spawns three stars at position plus the hitbox half-size, 16 less on
				// x, moving at 50 to 100 per second.
				int count = 3;
				while(count --> 0) {
					Particle p = world2.particles.spawn(ParticleSystem.tinyStarDef, 0)
							.setLifetime(MathUtils.random(0.5f, 0.75f));
					p.bucket = 1;
					p.setPosition(position.x + hitBox.getHalfWidth() - 16f, position.y + hitBox.getHalfHeight());
					p.opacity = MathUtils.random(0.4f, 1f);
					p.rotation = MathUtils.random(360f);
					p.spin = MathUtils.random(0.5f, 1f) * 600f;
					p.tint.set(0.6f, 0.6f, 1f, 1f);
					float rad = (float) MathUtils.random(360);
					float vel = MathUtils.random(50f, 100f);
					p.setVelocity(MathUtils.cos(rad) * vel, MathUtils.sin(rad) * vel);
					p.setScale(MathUtils.random(0.5f, 1.2f));
				}
				spawnTimer = MathUtils.random(minBob, maxBob);
			}
		}
		
		if(state == STATE_ATTACK) {
			active = true;
			stateTimer += delta;
			// Staying stuck keeps the attack going past attackDuration.
			if(stateTimer > attackDuration && !isStuck()) {
				stateTimer = 0f;
				state = STATE_RETREAT;
				lockedTarget = null;
				flipped = true;
				active = false;
			}
			
			// The fly-by sound plays once per pass at volume 0.35, when within 100 of the target on
			// position.x; entering RECOVER clears passedPlayer again.
			if(!passedPlayer && position.x > target.position.x - 100f) {
				passedPlayer = true;
				world2.getSounds().ravenFlyBy.scheduleAfter(0.35f);
			}
		}
		
		// Only READY can turn into FLEE, and only once elapsed exceeds fleeDelay.
		if(state == STATE_READY && elapsed > fleeDelay)
			state = STATE_FLEE;
		
		// Retreat ends once position.x falls behind targetPos.x; position.y snaps to the target
		// and horizontal motion stops.
		if(state == STATE_RETREAT && position.x < targetPos.x) {
			setTargetOffset(retreatX, 0f);
			position.y = targetPos.y;
			velocity.x = 0f;
			recoverTimer = 0f;
			state = STATE_RECOVER;
			flipped = false;
			passedPlayer = false;
		}
		
		if(state == STATE_RECOVER) {
			recoverTimer += delta;
			if(recoverTimer > recoverDuration) {
				recoverTimer = recoverDuration;
				state = STATE_READY;
			}
		}
		
		if(state == STATE_READY || state == STATE_RETREAT || state == STATE_RECOVER
		|| state == STATE_FLEE) {
			// completed is true only while turning with the cooldown spent; the wobble frames are
			// then shown instead of the flap cycle.
			boolean completed = false;
			
			if(turning) {
				cooldown -= delta;
				completed = cooldown < 0f;
			} else {
				if(cooldown < 0f)
					resetCooldown();
			}
			
			if(!completed) {
				frameTimer += delta;
				if(frameTimer >= frameCount * frameDuration)
					frameTimer = 0f;
				
				// For example, frameTimer 0.23 gives frameIndex 4.6, which is drawn as frame 4.
				frameIndex = frameTimer / frameDuration;
				rotation = 0f;
				
			} else {
				// When the timer runs out, Wobble.reset kicks the offset; the offset drives
				// velocity back and forth and decays by 80% per second.
				wobble.timer -= delta;
				if(wobble.timer < 0f)
					wobble.reset();
				
				wobble.offset -= wobble.velocity * delta * 20f;
				wobble.velocity += wobble.offset * delta;
				wobble.offset -= wobble.offset * delta * 0.8f;
				
				if(wobble.velocity > 1f) wobble.velocity = 1f;
				if(wobble.velocity < -1f) wobble.velocity = -1f;
				// (limit + 1) is 8, so velocity 0.5 gives direction 4 and frameIndex 4 + 19 = 23;
				// the full range is 12 to 26.
				wobble.direction = (int) ((Wobble.limit+1) * wobble.velocity);
				if(wobble.direction > Wobble.limit) wobble.direction = Wobble.limit;
				if(wobble.direction < -Wobble.limit) wobble.direction = -Wobble.limit;
				
				frameIndex = wobble.direction + Wobble.maxLimit;
				rotation = velocity.angle();
				if(flipped)
					rotation += 180f;
			}
			
		} else if(state == STATE_ATTACK) {
			// Frame 11 is shown during the attack dive, turned along velocity.
			frameIndex = 5 * 2 + 1;
			rotation = velocity.angle();
		}
		
		// Fleeing ends with removal once the dragon is 500 above the target on y and not stuck.
		if(state == STATE_FLEE && position.y > target.position.y + 500f
		&& !isStuck()) {
			remove();
			active = false;
		}
	}
	
	@Override
	public final boolean hasOverlay() {
		return ghostFrames != null;
	}
	
	@Override
	public final void drawAt(SpriteBatch batch, float x, float y) {
		// ghostFrames needs an entry for each frameIndex in use, up to 26; the flip is undone
		// after drawing so the region is left as it was.
		TextureAtlas.AtlasRegion f = ghostFrames.get((int) frameIndex);
		if(flipped)
			f.flip(true, false);
		
		batch.setColor(0.2f, 0.2f, 1f, 0.6f);
		SpriteDrawing.drawPackedSized(batch, f, x, y,
				hitBox.getHalfWidth(), hitBox.getHalfHeight(),
				1f, 1f, rotation);
		
		batch.setColor(1f, 1f, 1f, 1f);
		if(flipped)
			f.flip(true, false);
	}
	
	private void steer(float delta) {
		// dy is clamped to ±15 (±60 in FLEE) and adds ten times that per second to velocity.y,
		// e.g. dy 40 clamps to 15 and adds 150 per second.
		float ratio = 15f;
		float dy = targetPos.y - position.y;
		if(dy > ratio)
			dy = ratio;
		if(dy < -ratio)
			dy = -ratio;
		if(state == STATE_FLEE)
			dy *= 4f;
		
		// turning starts only on frame 9 with dy negative; once on, it stays while dy < 0 or
		// velocity.y < 50.
		turning = (turning || (int)frameIndex == 9)
				&& (dy < 0f || turning && velocity.y < 50f);
		
		velocity.y += dy * delta * 10f;
	}
	
	private void setTargetOffset(float x, float y) {
		// targetPos is the target's position plus the spring shift, the fixed offsets and the
		// caller's extra offset.
		targetPos.set(
			spring.shiftX + target.position.x + offsetX + x,
			spring.shiftY + target.position.y + offsetY + y
		);
	}
	
	public final void checkAlive() {
		// Stops tracking as soon as the target moves toward negative x or leaves play.
		if(target.velocity.x < 0 || !target.isInPlay()) {
			alive = false;
		}
	}
	
	@Override
	public final void onUpdate(float delta) {
		// Once ghostFrames are set, a slowed speedScale moves halfway back to 1 each step, e.g. 0.2
		// becomes 0.6; it resets to 1 at the end.
		if(speedScale < 1f && this.hasAnimationLoaded()) {
			speedScale += 1f;
			speedScale /= 2f;
		}
		delta *= speedScale;
		float y = 0;
		
		if(state == STATE_ATTACK) {
			// velocity.y is pushed toward 0 only while negative; velocity.x gains 3600 per second
			// until it reaches 1200.
			if(velocity.y < 0f)
				velocity.y += 700f * delta;
			
			if(velocity.x < 1200f)
				velocity.x += 3600f * delta;
			
			position.x += velocity.x * delta;
			position.y += velocity.y * delta;
			
		} else if(state == STATE_RETREAT) {
			// Retreat steers toward a point 200 further back on x.
			setTargetOffset(retreatX, 0f);
			steer(delta);
			
			// rushSpeed applies only while position.x is past targetPos.x; update then switches to
			// RECOVER.
			if(position.x > targetPos.x) {
				velocity.x = rushSpeed;
				position.x += velocity.x * delta;
			}
			
			position.y += velocity.y * delta;
			
		} else if(state == STATE_READY || state == STATE_RECOVER || state == STATE_FLEE) {
			float x = 0f;
			
			if(state == STATE_RECOVER) {
				// In RECOVER, retreatX is scaled by one minus the eased fraction recoverTimer /
				// recoverDuration, pulling the hover point in from the retreat point.
				x = (1f - Easing.easeInSine(recoverTimer / recoverDuration)) * retreatX;
				
			} else if(state == STATE_FLEE) {
				// In FLEE, the hover point rises 800 on y, and steer quadruples its pull.
				y = 800f;
			}
			
			spring.advance(delta);
			setTargetOffset(x, y);
			
			checkAlive();
			if(alive) {
				steer(delta);
				
				// velocity.x copies the target's and is trimmed by 25% per second; while alive,
				// position.x snaps to targetPos instead, so this value matters once alive turns
				// false.
				velocity.x = target.velocity.x;
				velocity.x -= velocity.x * delta * 0.25f;
			} else {
				velocity.y += 200f * delta;
				
				turning = false;
			}
			
			// velocity.y loses 150% per second, which damps the steering.
			velocity.y -= velocity.y * delta * 1.5f;
			
			if(alive) {
				position.x = targetPos.x;
			} else {
				position.x += velocity.x * delta;
			}
			position.y += velocity.y * delta;
			
		}
		speedScale = 1f;
	}
	
	@Override
	public final void deactivate() {
		// Knocks the dragon into RETREAT: velocity.y keeps 45%, velocity.x reverses at 15%, and a
		// random tilt of up to 5 degrees is added.
		active = false;
		state = STATE_RETREAT;
		flipped = true;
		velocity.y *= 0.45f;
		velocity.x *= -0.15f;
		rotation += MathUtils.random(-5, 5);
		lockedTarget = null;
	}
	
	@Override
	public final boolean shouldCollide() { return false; }
	
	@Override
	public final void applyTint(Batch batch) {
		// Alpha always comes from getFadeAlpha; only the RGB depends on tinted.
		float a = getFadeAlpha();
		Color ambient = world.lightTint;
		
		if(tinted) {
			batch.setColor(1f, 1f, 1f, a);
		} else {
			batch.setColor(ambient.r, ambient.g, ambient.b, a);
		}
	}
	
	private boolean hasAnimationLoaded() {
		return ghostFrames != null;
	}
	
	@Override
	public final void onHit(Actor a, Vertex point, Input input) {
		// Every hit schedules the attack sound, but only with ghostFrames set does a Climber get
		// stunned, for 1.5 to 1.8 s.
		super.onHit(a, point, input);
		world2.getSounds().ravenAttack.scheduleNext();
		if(hasAnimationLoaded() && a instanceof Climber)
			((Climber)a).stunFor(input, MathUtils.random(1.5f, 1.8f));
	}
	
	@Override
	public final boolean isBlockable() {
		return hasAnimationLoaded();
	}
	
	@Override
	public final boolean isPiercing() {
		return true;
	}

	private float speedScale = 1f;
	/**
	 * update reads and writes this spring state directly to pick the turn frames.
	 */
	private Wobble wobble = new Wobble();
	private boolean passedPlayer = false;
	
	@Override
	public final void setSpeedFactor(float v) {
		speedScale = v;
	}
}
