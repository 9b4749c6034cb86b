/*
 * Base for walking actors. It owns three helpers, wired in init with this entity as their
 * ballistics: a BirdController for airborne motion, a HoverController for grounded or knocked-back
 * motion, and a WalkAnimator over both. Each update recomputes walk speed, advances the walker
 * into frameIndex, and counts down the stun. onUpdate then routes movement to the bird when
 * airborne and to the hover otherwise. Because isAirborne reports false while stunTimer is
 * positive, a stunned entity moves through the hover path. The Toggleable and Steerable setters
 * only store flags or forward to the bird.
 */
package com.dorsavo.raven.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.easing.Easing;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.ai.behaviour.Toggleable;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.physics.Holder;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.unit.Steerable;
import com.dorsavo.raven.unit.WalkAnimator;
import com.dorsavo.raven.bird.BirdController;
import com.dorsavo.raven.bird.HoverController;

public abstract class GroundEntity extends Entity implements Toggleable, Steerable, Listener {

	/**
	 * Drives movement whenever isAirborne is true.
	 */
	public BirdController	bird;
	/**
	 * Drives movement when not airborne, including after death or stun through start.
	 */
	public HoverController	hover;

	public WalkAnimator		walker;

	/**
	 * speedScale and offset feed updateWalkSpeed; anchorX is the base weight returned by
	 * getWeight.
	 */
	public float 			speedScale	= 1f, 
							offset		= 0f, 
							anchorX		= 0f;
	  
	public boolean			flipped			= false;
	protected boolean pinned = false;
	/**
	 * -1 means no override; setSpeed stores the value as given.
	 */
	protected short			overrideState	= -1;

	/**
	 * visible is reported by isStunning.
	 */
	protected boolean		visible	= false,
							active	= false,
							locked	= false;

	/**
	 * While positive, isAirborne reports false and the fade tint in drawBatch oscillates.
	 */
	protected float			stunTimer	= 0f;
	  
	private float			fadeAlpha	= 0f;

	public GroundEntity (GameWorld world) {
		super(world);
	}

	@Override
	public void init () {
		super.init();
		this.bird = new BirdController(this, this.game.tileWalker);
		this.hover = new HoverController(this, this.game.tileWalker);
		// The walker is created last because it takes the bird and hover controllers.
		this.walker = new WalkAnimator(this, this.bird, this.hover, 15f, true);
		this.walker.pose = 13;
		this.bird.ballistics = this;
		this.hover.ballistics = this;
	}

	public void updateWalkSpeed () {
		// For example, topSpeed 250, speedScale 0.65 and offset 100 give (100 + 162.5) * 0.05 =
		// 13.125.
		this.walker.speed = (this.offset + this.bird.topSpeed * this.speedScale) * 0.05f;
	}

	@Override
	public void update (float d) {
		super.update(d);
		// fadeAlpha moves at 5 per unit of d, taking 0.2 to go from 0 to 1. It rises while alive
		// on the ground, falls otherwise, and is clamped to [0, 1].
		if (this.fadeAlpha < 1 && this.isAlive() && !this.isAirborne()) {
			this.fadeAlpha += 5f * d;
			if (this.fadeAlpha > 1f) this.fadeAlpha = 1f;
		}
		else if (this.fadeAlpha != 0 && (!this.isAlive() || this.isAirborne())) {
			this.fadeAlpha -= 5 * d;
			if (this.fadeAlpha < 0) this.fadeAlpha = 0;
		}
		// Speed is refreshed before the walker advances, so the walker uses this update's value.
		this.updateWalkSpeed();
		this.updateWalker(d);
		// On expiry while still alive, the bird takes over with grounded copied from
		// hover.tracking. This runs once, because the block stops once stunTimer is no longer
		// positive.
		if (this.isStunTimerActive()) {
			this.stunTimer -= d;
			if (this.stunTimer <= 0 && this.isAlive()) {
				this.bird.grounded = this.hover.tracking;
				this.bird.canFlap = true;
				this.bird.onTouch();
			}
		}
	}

	public void updateWalker (float delta) {
		this.walker.update(delta);
		this.frameIndex = this.walker.currentFrame();
	}

	@Override
	public void onUpdate (float delta) {
		// A stunned entity takes the hover branch, because isAirborne excludes the stun.
		if (this.isAirborne()) {
			this.bird.update(delta);
			this.rotation = this.walker.tilt;
		}
		else {
			this.hover.update(delta);
			this.rotation = this.hover.bobOffset;
		}
	}

	public float getWeight () {
		// When grounded, tracking and turning, the weight drops to 15%; anchorX 5 gives 0.75.
		if (!this.isAirborne() && this.hover.tracking && this.hover.turning) return this.anchorX * 0.15f;
		return this.anchorX;
	}

	@Override
	protected void onDeath (Input mov) {
		super.onDeath(mov);
		this.bird.canFlap = false;
		this.hover.start(mov);
	}

	@Override
	public final void onLand (float velocityY, float surfaceY) {
		// The landing pushes the world by the fall speed, weighted by getWeight (anchorX) and soft
		// when flipped is set; surfaceY is not used.
		this.game.applyFall(velocityY, this.getWeight(), this.flipped);
	}

	@Override
	public final void copyTo (Sprite ent) {
		super.copyTo(ent);
		GroundEntity be = (GroundEntity) ent;
		// ent must be a GroundEntity, or the cast throws; only bird state is copied here.
		this.bird.copyTo(be.bird);
	}

	public final boolean isPinned () {
		return this.pinned;
	}

	public final void pin () {
		this.pinned = true;
	}

	@Override
	public void prepare () {
		this.velocity.x = this.bird.topSpeed;
	}

	public short getOverrideState () {
		return this.overrideState;
	}

	@Override
	public final void setSpeed (short spd) {
		this.overrideState = spd;
	}

	public boolean hasOverrideState () {
		// Compares against the -1 value that means no override.
		return this.getOverrideState() != -1;
	}

	public final boolean isActive () {
		return this.active;
	}

	@Override
	public final void setActive (boolean act) {
		this.active = act;
	}

	public final boolean isStunning () {
		return this.visible;
	}

	@Override
	public final void setVisible (boolean vis) {
		this.visible = vis;
	}

	public final boolean isLocked () {
		return this.locked;
	}

	@Override
	public final void setLocked (boolean lock) {
		this.locked = lock;
	}

	@Override
	public final boolean isAirborne () {
		return super.isAirborne() && !this.isStunTimerActive();
	}

	private boolean isStunTimerActive () {
		return this.stunTimer > 0;
	}

	public void stunFor (Input mov, float time) {
		// An invulnerable entity keeps its state and gets no stun particle.
		if (this.isInvulnerable()) return;
		this.bird.canFlap = false;
		// HoverEntity returns false here, so those entities get the timer and particle without
		// restarting the hover.
		if (this.usesHover()) this.hover.start(mov);
		this.stunTimer = time;
		// The star particle lasts exactly the stun time and targets this entity.
		Particle p = this.game.particles.spawn(ParticleSystem.concStarsDef, 3).setPosition(this.config.warningMarkXOffset + 20, this.config.warningMarkYOffset + 15).setLifetime(time);
		p.target = this;
		p.opacity = 1;
	}

	public boolean usesHover () {
		return true;
	}

	@Override
	public void drawBatch (Batch sb) {
		boolean b = true;
		// This pass draws the body only when tinted: pulsing while mainBehaviour is
		// active, fading while stunned, and nothing otherwise.
		if (this.mainBehaviour.active) {
			// The signedMod phase repeats every 0.5 of elapsed.
			float pulse = Easing.pulseSine((float) GeometryUtil.signedMod(mainBehaviour.elapsed * 2, 1.0));
			sb.setColor(1, 1, 0.3f * pulse, pulse * 0.65f + 0.25f);
		}
		else if (this.fadeAlpha != 0) {
			// a swings between 0 and fadeAlpha as stunTimer counts down.
			float a = this.fadeAlpha * 0.5f * (MathUtils.sin(this.stunTimer * 30) + 1f);
			sb.setColor(0.85f * a, 0.85f * a, 1, a * 0.75f);
		}
		else b = false;
		if (b) {
			this.drawAt(sb, this.position.x, this.position.y);
		}
	}

	@Override
	public final boolean isGrounded () {
		return this.bird.grounded;
	}

	@Override
	public final void setTopSpeed (float speed) {
		this.bird.setTopSpeed(speed, true);
	}

	@Override
	public final void setTopSpeed (float speed, boolean ms) {
		this.bird.setTopSpeed(speed, ms);
	}

	@Override
	public final float getTopSpeed () {
		return this.bird.topSpeed;
	}

	@Override
	public final void applyForce (float v) {
		BirdController b = this.bird;
		b.recoilVelocity += v;
		// Accumulated recoil is clamped to ±300; for example, 250 plus 100 becomes 300.
		if (b.recoilVelocity > 300f) b.recoilVelocity = 300f;
		else if (b.recoilVelocity < -300f) b.recoilVelocity = -300f;
	}

	@Override
	public final Holder getHolder () {
		// Returns the map held by the bird's front probe.
		return this.bird.frontProbe.map;
	}
}
