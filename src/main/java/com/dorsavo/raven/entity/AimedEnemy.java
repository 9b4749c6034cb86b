package com.dorsavo.raven.entity;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.unit.Input;

/****************************************************************
 * Base class for units that drop on a tether, swing once they reach the
 * ground and knock back the parent when it comes into range.
 *
 *
 */
public abstract class AimedEnemy extends Entity {

	/** shared scratch vectors */
	private static Vector2 tmpTarget = new Vector2();
	/**
	 * Both scratch vectors are static and shared by every instance, so their contents only hold
	 * within a single call.
	 */
	private static Vector2 tmpForce = new Vector2();

	/** share of the swing spent in the first easing phase */
	private static float peakRatio = 0.5f;
	/** angle reached at the end of the first easing phase */
	private static float maxAngle = 12f;
	/** length of the swing in seconds */
	private static float duration = 1.0f;

	/** Shared event used to cause knockback on the parent */
	private static Input hitEvent = new Input();

	/** tether to ground, for measuring distance to ground */
	private TileProbe tether;

	/**
	 * current phase of operation. 0=start, 1=falling, 2=swing
	 */
	protected int phase = 0;
	/** vertical offset of the tether */
	private int tetherOffset = -16;
	/** set once the unit has fired */
	public boolean launched = false;
	/** elapsed time of swing */
	private float swingTime = 0;
	/** set once the swing has finished */
	private boolean landed = false;
	/** retry timer for firing */
	private float cooldownTimer = 0;

	public AimedEnemy(GameWorld world) {
		super(world);
	}

	@Override
	public void init() {
		super.init();
		tether = new TileProbe(40, tetherOffset, game.tileWalker);
		frameIndex = 0;
		invincible = true;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		if (!isAlive() && !landed) {
			if (phase == 2) {
				swingTime += delta;
				if (swingTime < duration) {
					// current completion of the swing
					float a = swingTime / duration;
					float b;
					if (a < peakRatio) {
						b = a / peakRatio;
						b = Easing.easeInSine(b) * maxAngle;
					} else {
						b = (a - peakRatio) / (1 - peakRatio);
						b = Easing.easeOutSine(b);
						b = (b * (90 - maxAngle)) + maxAngle;
					}
					// Scaled, plus a linear term, then negated. At a = 0.5: -(12 * 0.85 + 6.75) =
					// -16.95. At a = 1: -(90 * 0.85 + 13.5) = -90.
					b = -((b * 0.85f) + (a * 13.499998f));
					rotation = b;
				} else {
					onLand();
				}
			}
		}

		if (!isAlive() && phase == 0) {
			// we must have velocity to detect collision
			velocity.x = 3;
			velocity.y = 3;
			phase = 1;
		}

		// shared operation
		if (isAirborne() && !launched) {
			// Checked every airborne update until launched. launched is never cleared here, so the
			// parent check stops after the first launch.
			if (parent.isAheadOf(this, -80)) {
				launch();
			}
		}

		if (cooldownTimer > 0) {
			// A nonzero value marks a pending retry; it counts up, and after 0.1 s one retry is
			// made. That retry passes false, so a second refusal ends the attempts.
			cooldownTimer += delta;
			if (cooldownTimer > 0.1f) {
				cooldownTimer = 0;
				tryFire(false);
			}
		}

	}

	/** fired when descending into range */
	public void launch() {
		launched = true;
		frameIndex = 1;
		tryFire(true);
	}

	/**
	 * can fail if the parent does not accept us; retries later when allowed
	 */
	private void tryFire(boolean allowRetry) {
		if (parent.canBeOwnedBy(this)) {
			parent.setOwner(this);
			getCenter(tmpTarget);
			parent.getCenter(tmpForce);

			tmpTarget.sub(tmpForce);
			tmpTarget.nor().scl(-450);
			hitEvent.glancing = false;
			hitEvent.target.set(tmpTarget);
			// The parent takes the hit only after setOwner accepted this unit; 1000 is passed as
			// the damage amount.
			parent.takeDamage(1000, hitEvent, null, null);

		} else if (allowRetry) {
			// cooldown will start immediately
			cooldownTimer = 0.001f;
		}
	}

	@Override
	public final boolean isLaunched() {
		return launched;
	}

	@Override
	public final void onUpdate(float delta) {

		// Clamped to 1/30 s, so a slow frame moves the drop at most one 30 fps step.
		if (delta > 0.033333335f) {
			// cap min framerate
			delta = 0.033333335f;
		}
		if (phase == 1) {
			tmpTarget.x = position.x + velocity.x * delta;
			tmpTarget.y = position.y + velocity.y * delta;

			tether.trace(position.x, position.y, tmpTarget.x, tmpTarget.y);

			// Bumps bottom, and loses velocity and starts swing
			if (tether.hit && !tether.isSolid()) {
				startSwing();
				velocity.y = 0;
				velocity.x = 0;
				// Overrides the predicted y with the tether's next row y minus tetherOffset (-16),
				// i.e. 16 added.
				tmpTarget.y = tether.getNextRowY() - tetherOffset;
			}

			// gravity also handled here
			velocity.y += world.gravity * delta * 0.5f;
			// drag
			velocity.y -= velocity.y * delta * 0.15f;

			// apply final drop position
			position.x = tmpTarget.x;
			position.y = tmpTarget.y;
		}

	}

	public void startSwing() {
		phase = 2;
	}

	public void onLand() {
		landed = true;
	}
}
