package com.dorsavo.raven.bird;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.motion.WobbleMotion;

public class CameraController {

	private static final Vector2 scratch = new Vector2();

	public boolean paused = false;

	public Vector2 position = new Vector2();

	protected Vector2 velocity = new Vector2();

	public Vector2 damping = new Vector2(16f, 5f);

	protected Vector2 maxSpeed = new Vector2(700, 300);

	protected Vector2 kick = new Vector2();

	/**
	 * Applied shake.
	 */
	protected Vector2 shake = new Vector2();

	protected float minShake = 10;

	protected float maxShake = 250;

	/**
	 * The last shake step added to the shake offset.
	 */
	protected Vector2 impulse = new Vector2();

	protected float ramp = 0;

	private WobbleMotion noise;

	public Actor focus;

	private Actor owner;

	private boolean first = true;

	public CameraController(Actor owner) {
		this.owner = owner;
		this.focus = null;
		noise = new WobbleMotion();

		setNoise(80f, 6);
	}

	public void update(float timestep) {

		// focus must be set before the first update, because the constructor leaves it null.
		if (first) {
			position.set(owner.position);
			velocity.set(focus.velocity);
			first = false;
		}

		// This method only ever sets paused to true. Once paused, the camera stops seeking until
		// paused is cleared from outside.
		if (!focus.isAliveNow()) {
			if (focus instanceof Player) {
				if (((Player) focus).isDown()) {
					paused = true;
				}
			} else {
				paused = true;
			}
		}

		if (!paused) {

			// This local damping shadows the field: 0.25 normally and 1 while the owner is
			// alive.
			float damping = 0.25f;

			boolean alive = owner.isAliveNow();
			if (alive) {
				damping = 1f;
			}

			// seek position ahead of the focus
			Vector2 target = getLeadOffset(scratch);

			// offset from the current position to the seek position
			target.sub(position);

			target.x *= this.damping.x;
			target.y *= this.damping.y;

			// Spring toward the lead point. An x offset of 100 with damping 16, factor 0.25 and a
			// step of 0.016 adds 6.4 to velocity.x.
			target.scl(damping * timestep);
			velocity.add(target);
			velocity.x = clampTo(velocity.x, maxSpeed.x);
			velocity.y = clampTo(velocity.y, maxSpeed.y);

			// slow the movement over time
			scratch.set(velocity);
			// Removes 5 * timestep of the velocity each step, which is 8% at 0.016.
			scratch.scl(5 * timestep);
			velocity.sub(scratch);

			scratch.set(velocity);
			scratch.scl(1 * timestep);
			position.add(scratch);

			if (owner.isAliveNow()) {

				// After jumpTo resets ramp, the shake fades in over 0.25 s.
				if (ramp < 1) {
					ramp += 4.0f * timestep;
					if (ramp > 1) {
						ramp = 1;
					}
				}

				// impulse keeps its own copy, so later reuse of scratch does not change it.
				impulse.set(kick);
				impulse.sub(shake);
				float am = impulse.len();
				// The magnitude is kept between minShake and maxShake.
				if (am > maxShake) {
					impulse.nor();
					impulse.scl(maxShake);
				} else if (am < minShake) {
					impulse.nor();
					impulse.scl(minShake);
				}

				impulse.scl(4.0f * timestep * ramp);
				shake.add(impulse);

				noise.advance(timestep);
			}

			// copy position and velocity into the owner
			owner.position.set(position);
			// Shake and noise are added on top of the followed position.
			owner.position.add(shake);
			owner.position.add(noise.shiftX, noise.shiftY);
			owner.velocity.set(velocity);

		} else {

			// While paused, the owner simply moves by its own velocity.
			scratch.set(owner.velocity);
			scratch.scl(timestep);
			owner.position.add(scratch);
		}
	}

	/**
	 * Returns the focus position offset by 120 on x.
	 */
	public Vector2 getLeadOffset(Vector2 out) {
		out.set(focus.position);
		out.add(120, 0);
		return out;
	}

	private static float clampTo(float input, float clamp) {
		// Symmetric clamp. For example, -800 with a limit of 700 gives -700.
		if (Math.abs(input) > clamp) {
			if (input < 0) {
				input = -clamp;
			} else {
				input = clamp;
			}
		}
		return input;
	}

	/**
	 * Sets kick, and shake too when asked, then restarts the shake fade-in.
	 */
	public final void jumpTo(float worldX, float worldY, boolean shake) {

		if (shake) {
			this.shake.set(worldX, worldY);
		}
		this.kick.set(worldX, worldY);
		ramp = 0;

	}

	public final void moveTo(float worldX, float worldY) {

		jumpTo(worldX, worldY, false);
	}

	public final void setNoise(float scale, float strength) {

		this.noise.scale = scale;
		this.noise.strength = strength;
		this.noise.advance(0.1f);
	}

	public final Vector2 getImpulse() {

		return impulse;
	}

	/**
	 * Sets the shake limits: minShake goes back to 10 and maxShake takes the given value.
	 */
	public final void setMaxSpeed(float waterMaxSpeed) {

		this.minShake = 10;
		this.maxShake = waterMaxSpeed;
	}

	public final boolean isNearlyStill() {

		return impulse.len2() < 100;
	}
}
