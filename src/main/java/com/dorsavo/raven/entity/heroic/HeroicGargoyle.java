package com.dorsavo.raven.entity.heroic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.anim.Vertex;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.FlyingEnemy;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

/**
 * Flying enemy that picks one target and dives on it, removing the target 0.1 seconds into the
 * dive.
 */
public final class HeroicGargoyle extends FlyingEnemy {

	private Actor target;
	private GargoyleOffsetTracker steering;
	private float flapTime = 0, retargetTimer = 0, diveTime = 0;
	private boolean flapReady = true, diving = false, strikeDone = false;

	public HeroicGargoyle(GameWorld ctx) {
		super(ctx);
	}

	@Override
	protected final void createSteering() {
		// Both fields hold the same tracker, so the offsetCamera settings in init also drive
		// steering.
		this.offsetCamera = this.steering = new GargoyleOffsetTracker(this);
	}

	@Override
	public final void init() {
		super.init();

		mover.setMaxSpeed(300, true);
		mover.hovering = false;
		this.speedScale = 0.65f;
		this.offsetCamera.jumpTo(-300, 100, true);
		this.offsetCamera.setMaxSpeed(30);
		this.offsetCamera.setNoise(40, 2);
		this.offsetCamera.moveTo(200, 0);
		this.animation.frame = 0;
		this.animation.speed = 1;
		this.body.layer = 0;
		this.body.group = 0;

		flapper.setFrames(0, 1);
		flapper.interval = 0.085f;

		this.animation.setFrameBounds(0, 0, 0, 0);
		this.animState = 6;
	}

	@Override
	public final void onHitBy(ParachuteFactory parachute) {
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		retargetTimer -= delta;
		if (retargetTimer < 0) {
			// Targets are dropped or searched for at most every 0.5 seconds.
			retargetTimer = 0.5f;

			if (target != null) {

				// Drop the target once it is behind us, no longer stunned or removed
				if (this.position.d > this.target.position.x + 100 || !target.isStunned() || target.removed) {
					this.target = null;

					Gdx.app.log("SNUFF", "LOST TARGET");
				}
			}
			if (target == null) {
				float acc = Float.MAX_VALUE;
				Actor best = null;

				// Pick the actor ahead of us that is closest in height
				for (Actor actor : game.eventLog.actors) {
					// Only actors whose isInvincible returns true are candidates.
					if (!actor.isInvincible()) {
						continue;
					}

					final Vector2 p = actor.position;
					// Window: p.d more than 200 past position.d, and p.e between position.e - 400
					// and position.e + 120.
					if (p.x > position.d + 200 && p.y < position.e + 120 && p.y > position.e - 400) {
						final float disc = Math.abs(actor.position.y - position.e);
						// Strict comparison keeps the earlier actor when two have the same gap.
						if (!(disc < acc)) {
							continue;
						}
						acc = disc;
						best = actor;
					}
				}

				target = best;
				if (target != null) {

					Gdx.app.log("SNUFF", "FOUND TARGET");
				}
			}
		}

		/* Check dive range and conditions */
		if (target != null && !diving) {

			/* In position to attack dive */
			float disc = Math.abs(target.position.y - position.e);
			float height = target.position.x - position.d;
			// Starts when the .e gap is under 30 and the .d difference held in height is between
			// 50 and 100.
			if (disc < 30 && height > 50 && height < 100) {
				diving = true;
				diveTime = 0;
				strikeDone = false;
			}
		}

		if (diving) {
			diveTime += delta;

			/* Take out the target */
			if (!strikeDone && diveTime > 0.1f) {
				strikeDone = true;

				target.remove();
				target = null;
			}

			/* End the dive */
			if (diveTime > 1) {
				diving = false;
			}
		}

		final float px = parent.position.d;
		final float py = parent.position.e;
		final float ty = target != null? target.position.y: py + 150;

		this.steering.offset.set(px, ty);

		if (this.flying) {
			flapTime += delta;

			if (flapReady && flapTime > 5) {
				flapTime = 0;
				flapReady = false;
			}
		}

	}

	@Override
	public final boolean canCollide(Projectile projectile, Vertex answer) {
		return MathUtils.randomBoolean(0.6f);
	}

	@Override
	protected final void onStunEnd(Input answer) {
		super.onStunEnd(answer);
	}

	@Override
	public final EntityType createBody() {
		return EntityType.HEROIC_GARGOYLE;
	}

}
