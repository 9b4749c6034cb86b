/*
 * Runs a flower through two phases driven from update and onUpdate. Before launch it fades in,
 * waits for its trigger, then tilts through a timed rotation schedule, while onUpdate pushes it
 * along its facing and hands motion to the BounceMover body. Two seconds after the trigger, launch
 * switches it to negative gravity and heavy drag. Once launched it repels other launched flowers,
 * spins, and draws as three stacked sprites. The launched flag also changes what getCenter
 * returns, and the static vectors are scratch space shared by every instance.
 */
package com.dorsavo.raven.entity.flower;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.anim.Mesh;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.bird.BounceMover;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Aimer;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.particle.effect.RingEffects;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

/**
 * Flower that fades in, tilts back once its parent comes in range with a target, then launches and
 * floats upward. It is removed when it has fallen far enough, when it gets within 100 units of the
 * tracked point, or when it is hit.
 */
public final class LotusFlower extends Entity {
	/**
	 * Growth rises by delta / 0.2 each frame, so full opacity takes 0.2 s; at 60 fps each frame
	 * adds about 0.083.
	 */
	private static float growDuration;
	/**
	 * Shared by all instances, so getWorldCentre hands back the same object on every call and the
	 * next call overwrites it.
	 */
	private static Vector2 tmpVectorA;
	private static Vector2 tmpVectorB;
	private static Input sharedTemp;
	private static Color redColor;

	// ---------------------------------------------------------------------------
	// State fields
	// ---------------------------------------------------------------------------
	private float spinAngle;

	static {
		LotusFlower.growDuration = 0.2f;
		LotusFlower.tmpVectorA = new Vector2();
		LotusFlower.tmpVectorB = new Vector2();
		LotusFlower.sharedTemp = new Input();
		LotusFlower.redColor = new Color(1.0f, 0.2f, 0.2f, 1.0f);
	}

	protected BounceMover body;
	private Aimer controller;
	private float growth;
	private boolean armed;
	private boolean triggered;
	/**
	 * Seconds since the trigger latched; it drives the rotation schedule, the thrust window in
	 * onUpdate and the launch once it passes 2.
	 */
	private float triggerTimer;
	/**
	 * Frames per second of the 8-frame idle loop, ramped from 10 to 26 after the trigger.
	 */
	private float frameRate;
	private boolean dormant;
	/**
	 * Lengthens the trigger distance, because the check is parent.isAheadOf(this, -130 -
	 * triggerOffset).
	 */
	public float triggerOffset;
	/**
	 * Random whole number of degrees from 5 to 10, added to the -70 tilt so flowers do not all
	 * lean alike.
	 */
	private float baseAngle;
	/**
	 * Stretches the thrust window in onUpdate past 0.3 s after the trigger.
	 */
	private float releaseDelay;
	private boolean launched;
	/**
	 * Throttles the repulsion pass to once every 0.1 s.
	 */
	private float proximityTimer;
	/**
	 * Frame drawn unrotated on top of the two spinning layers once launched.
	 */
	public int regionIndex;
	/**
	 * Controls only the large ring played on reaching the tracked point; the flower is removed
	 * either way.
	 */
	public boolean showBlast;

	public LotusFlower(GameWorld game) {
		super(game);

		this.growth = 0.0f;
		this.armed = false;
		this.triggered = false;
		this.triggerTimer = 0.0f;
		this.frameRate = 10.0f;
		this.dormant = false;
		this.triggerOffset = 0.0f;

		this.baseAngle = 0.0f;
		this.releaseDelay = 0.0f;

		this.launched = false;
		this.proximityTimer = 0.0f;
		this.regionIndex = 8;
		this.showBlast = true;
	}

	@Override
	public final void init() {
		super.init();

		this.controller = new Aimer(this.game, this);
		this.body = new BounceMover(this, this.game);
		// Positive gravity applies only until launch replaces it with a negative scale.
		this.body.gravityScale = MathUtils.random(0.15f, 0.25f);
		this.body.setDrag(0.3f, 2.0f);
		this.body.setPosition(30.0f, 4.0f);
		this.body.bounces = false;

		this.tint.set(Color.WHITE);

		this.baseAngle = MathUtils.random(5, 10);
		this.releaseDelay = MathUtils.random(0.075f, 0.15f);
	}

	@Override
	public final void onAdded() {
		super.onAdded();
		this.growth = 0.0f;
		// Alpha is reset here as well as growth, so the fade-in restarts every time the flower is
		// added.
		this.tint.a = 0.0f;
	}

	@Override
	public final void onUpdate(float delta) {
		// While the window lasts, the vector (0, 3200·delta) is turned to rotation + 90, giving
		// 3200 units/s² along the flower's facing; resting is cleared so the body does not stay
		// parked.
		if (this.triggered && this.triggerTimer < 0.3f + this.releaseDelay) {
			LotusFlower.tmpVecA.set(0.0f, 3200.0f * delta);
			LotusFlower.tmpVecA.setAngleDeg(this.rotation + 90.0f);
			this.velocity.add(LotusFlower.tmpVecA);
			this.body.resting = false;
		}

		// A launched body that has come to rest is woken and its vertical velocity lowered by 300,
		// so it moves again.
		if (this.launched && this.body.resting) {
			this.body.resting = false;
			this.velocity.y -= 300.0f;
		}
		this.body.update(delta);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		if (this.growth < 1.0f) {
			this.growth += delta / LotusFlower.growDuration;
		}
		// Clamping after the add keeps the alpha at 1; for example 0.95 + 0.083 becomes 1.
		if (this.growth > 1.0f) {
			this.growth = 1.0f;
		}
		this.tint.a = this.growth;

		if (this.launched) {
			this.proximityTimer += delta;
			if (this.proximityTimer >= 0.1f) {
				this.proximityTimer = 0.0f;
				// Repulsion acts within 150 units (22500 = 150²). Each flower applies it from its
				// own loop, so a pair is pushed by both members. The flower meets itself too, but
				// a zero offset normalises to zero and adds nothing.
				for (final Actor other : this.game.eventLog.units) {
					if (other instanceof LotusFlower) {
						final LotusFlower flower = (LotusFlower) other;

						if (flower.launched) {
							LotusFlower.tmpVecA.set(flower.position);
							LotusFlower.tmpVecA.sub(this.position);
							float distSq = LotusFlower.tmpVecA.len2();

							if (distSq < 22500.0f) {
								// Flooring distSq at 5000 (about 71 units) caps the push at 200000
								// / 5000 = 40.
								if (distSq < 5000.0f) {
									distSq = 5000.0f;
								}
								LotusFlower.tmpVecA.nor();
								final Vector2 push = LotusFlower.tmpVecA;
								// Halving x before scaling makes the horizontal push weaker; at
								// 100 units apart the scale is 200000 / 10000 = 20.
								push.x *= 0.5f;
								LotusFlower.tmpVecA.scl(200000.0f / distSq);
								this.velocity.sub(LotusFlower.tmpVecA);
								flower.velocity.add(LotusFlower.tmpVecA);
							}
						}
					}
				}
			}

			// A small ring marks the removal; the rest of update still runs this frame.
			if (this.elapsed > 6.0 && (this.game.ended || this.game.player.isDown())) {
				RingEffects.playRingAt(this.game, this, 37.5f, 75.0f);
				this.remove();
			}

			// The stronger negative scale applies below y = 290 and the weaker one above it.
			if (this.position.y < 290.0f) {
				this.body.gravityScale = -0.9f;
			} else {
				this.body.gravityScale = -0.06f;
			}

			// offset from this flower to the tracked point
			this.game.player.getCenter(LotusFlower.tmpVecA);

			LotusFlower.tmpVecA.sub(this.position);
			// 10000 is 100², so this fires within 100 units of the tracked point.
			if (LotusFlower.tmpVecA.len2() < 10000.0f) {
				if (this.showBlast) {
					RingEffects.playRingAt(this.game, this, 150.0f, 300.0f);
				}
				this.remove();
				// A smoke cloud with zero lifetime is placed at the flower and updated once before
				// it joins the event log.
				final MovingEnemy smoke = this.game.battleController.createSmokeCloud();
				smoke.setLifetime(0.0f);
				smoke.position.set(this.position);
				smoke.update(delta);
				this.game.eventLog.add(smoke);
			}
		}

		this.frameIndex += this.frameRate * delta;
		// The loop resets to 0 rather than keeping the remainder.
		if (this.frameIndex >= 8.0f) {
			this.frameIndex = 0.0f;
		}
		if (this.launched) {
			// spinAngle turns at 500°/s and feeds the pulsing alpha in draw; the sprite rotation
			// turns separately at 200°/s.
			this.spinAngle += 500.0f * delta;
			while (this.spinAngle > 360.0f) {
				this.spinAngle -= 360.0f;
			}
			this.rotation += 200.0f * delta;
		} else {
			// A one-way latch: nothing shown clears triggered.
			if (!this.triggered && this.parent.isAheadOf(this, -130.0f - this.triggerOffset) && this.hasTarget()) {
				this.triggered = true;
			}

			if (this.triggered) {
				this.triggerTimer += delta;
			}

			// With baseAngle 7 the rotation eases to -63 over 0.4 s, holds until 1.25 s, eases a
			// further -220 to -283 by 1.75 s, then stays there.
			if (this.triggerTimer < 0.4f) {
				this.rotation = (this.baseAngle + -70.0f) * Easing.easeInOutSine(this.triggerTimer / 0.4f);
			} else if (this.triggerTimer < 1.25f) {
				this.rotation = this.baseAngle + -70.0f;
			} else if (this.triggerTimer < 1.75f) {
				this.rotation = this.baseAngle + -70.0f + Easing.easeInOutSine((this.triggerTimer - 1.25f) / 0.5f) * -220.0f;
			} else {
				this.rotation = this.baseAngle + -70.0f + -220.0f;
			}

			if (this.triggerTimer < 0.2f) {
				// The frame rate eases from 10 to 26 over the first 0.2 s after the trigger.
				this.frameRate = 10.0f + 16.0f * Easing.easeInOutSine(this.triggerTimer / 0.2f);
			} else {
				this.frameRate = 26.0f;
			}
		}

		if (this.triggerTimer > 2.0f && !this.launched) {
			this.launch();
		}
	}

	/**
	 * Besides snapping the position, it sets the flag that switches update, draw and getCenter
	 * into their launched branches, with weak negative gravity and drag of 5 on both axes.
	 */
	public final void launch() {
		// Snap to the resolved centre first, because getCenter returns position once launched,
		// and this keeps the flower from jumping.
		this.getCenter(LotusFlower.tmpVecA);
		this.position.x = LotusFlower.tmpVecA.x;
		this.position.y = LotusFlower.tmpVecA.y;
		this.launched = true;
		this.body.gravityScale = -0.06f;
		this.body.setDrag(5.0f, 5.0f);
	}

	@Override
	public final Vector2 getCenter(Vector2 target) {
		// Once launched, the position is already the centre, as launch made it.
		if (this.launched) {
			return target.set(this.position);
		}
		return super.getCenter(target);
	}

	@Override
	public final void draw(SpriteBatch batch) {
		final Color color = this.getBatchColor();

		// Frame 9 is drawn rotated, frame 10 is drawn over it with alpha ((sin spinAngle + 1) /
		// 2)², and regionIndex is drawn unrotated on top. For example, spinAngle 90 gives 1, 0
		// gives 0.25 and 270 gives 0.
		if (this.launched) {
			batch.setColor(1.0f, 1.0f, 1.0f, color.a);
			SpriteDrawing.drawPackedCentered(batch, this.frames.get(9), this.position.x, this.position.y, 1.0f, 1.0f, this.rotation);
			float alpha = MathUtils.sinDeg(this.spinAngle);
			alpha += 1.0f;
			alpha *= 0.5f;
			alpha *= alpha;
			batch.setColor(1.0f, 1.0f, 1.0f, alpha * color.a);
			SpriteDrawing.drawPackedCentered(batch, this.frames.get(10), this.position.x, this.position.y, 1.0f, 1.0f, this.rotation);
			batch.setColor(1.0f, 1.0f, 1.0f, color.a);
			SpriteDrawing.drawPackedCentered(batch, this.frames.get(this.regionIndex), this.position.x, this.position.y, 1.0f, 1.0f, 0.0f);
		} else {
			// Before launch the batch colour carries the fade-in alpha.
			batch.setColor(color);
			this.drawAt((Batch) batch, this.position.x, this.position.y);
		}
	}

	@Override
	public final void takeDamage(final float amount, final Input input, final Projectile projectile, final Mesh.Vertex target) {
		// Any hit removes the flower after its ring effect.
		super.takeDamage(amount, input, projectile, target);
		RingEffects.playRing(this.game, input, this);
		this.remove();
	}

	// centre shifted 20 units down
	@Override
	public final Vector2 getWorldCentre() {
		// The result sits 20 units below the centre, in a shared static vector that callers should
		// copy if they keep it.
		this.getCenter(LotusFlower.tmpVectorA);
		LotusFlower.tmpVectorA.y -= 20.0f;
		return LotusFlower.tmpVectorA;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.LOTUS_FLOWER;
	}

	@Override
	public final boolean canBeTargeted() {
		return true;
	}
}
