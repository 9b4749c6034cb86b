package com.dorsavo.raven.entity;

import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.particle.effect.AttackEffects;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.bird.HoverController;

/********************************************************
 *
 *
 * A scarecrow enemy that springs back up after being hit.
 *
 */
public final class ScarecrowEnemy extends Entity implements Listener {

	/**
	 * Movement controller; it drives frames and rotation only while not rising.
	 */
	protected HoverController body;
	protected float speed = 1f;
	protected float lean = 0;

	protected boolean active = false;
	/** Contains the input data stored on death, and used once the rise ends */
	private Input motion = new Input();

	/** Current rise height */
	private float riseHeight;
	/** Current rise velocity */
	private float verticalVelocity;
	/** Are we rising up? */
	private boolean rising = true;

	public ScarecrowEnemy(GameWorld world) {
		super(world);
	}

	@Override
	public final void init() {
		super.init();

		body = new HoverController(this, game.tileWalker);
		body.ballistics = this;
		body.setFrames(8, 10, 10, 11);
		body.turnProgress = 1f;
		body.scale = 0.3f;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		if (rising) {
			// riseHeight is clamped to [0, 7.9999] in onUpdate, so the rise frame is always
			// 0..7.
			frameIndex = (int) riseHeight;
			if (rising && !isAirborne()) {
				// Rising ends only on the ground, once near the top (7.5) or once upward speed is
				// gone. Then the stored input resumes normal movement.
				if (riseHeight >= 7.5f || verticalVelocity <= 0) {
					rising = false;
					// This calls the base handler, not the override below, so rising is not set
					// again here.
					super.onDeath(motion);
					body.start(motion);
				}
			}
		} else
			frameIndex = body.frame;
	}

	@Override
	public final void onUpdate(float delta) {

		if (rising) {
			riseHeight += verticalVelocity * delta;
			verticalVelocity -= 350.0f * delta;
			// some drag!
			verticalVelocity -= verticalVelocity * delta * 0.15f;
			if (riseHeight < 0)
				riseHeight = 0;
			if (verticalVelocity < 0 && riseHeight <= 0)
				verticalVelocity = 0;
			// Kept just under 8 so the (int) cast in update never gives frame 8.
			if (riseHeight >= 7.9999f)
				riseHeight = 7.9999f;
			// suppress rotation!
			rotation = 0;
		} else {
			body.update(delta);
			rotation = body.bobOffset;
		}
	}

	@Override
	protected final void onDeath(Input n1) {
		// keep a copy of the input, not glancing and tracking its target,
		// then start rising again
		motion.copyFrom(n1);
		motion.glancing = false;
		motion.tracksTarget = true;
		rising = true;
		// Added rather than set, so the push stacks with the +60 given on each hit.
		verticalVelocity += 180;
	}

	@Override
	public final void takeDamage(float amount, Input n1, Projectile p, Mesh.Vertex a1) {
		super.takeDamage(amount, n1, p, a1);
		verticalVelocity += 60;
		AttackEffects.playChain(game, p, n1, this);
	}

	@Override
	public final void onLand(float currentVelocity, float delta) {
		if (lean != 0) {
			// Shakes only when lean and fall speed have opposite signs and their product passes
			// -1200. Example: lean 2, velocity -1500 gives bonus 1.5 and a shake of 800 * 1.2 *
			// 1.5 = 1440.
			if (lean * currentVelocity < -1200) {
				float factor = -currentVelocity - 700;
				// bonus for leaning
				float bonus = (((lean - 1) * 0.5f) + 1);
				factor = factor * 1.2f * bonus;
				game.shakeScreen(factor);
			}
		}
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.SCARECROW;
	}
}
