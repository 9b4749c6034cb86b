package com.dorsavo.raven.entity.heroic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.HoverEntity;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

/**
 * Flying enemy that picks one target and dives on it, removing the target 0.1 seconds into the
 * dive.
 */
public final class HeroicGargoyle extends HoverEntity {

	private Actor target;
	private GargoyleOffsetTracker steering;
	private float flapTime = 0, retargetTimer = 0, diveTime = 0;
	private boolean flapReady = true, diving = false, strikeDone = false;

	public HeroicGargoyle(GameWorld ctx) {
		super(ctx);
	}

	@Override
	public final void createCamera() {
		// Both fields hold the same tracker, so the camera settings in init also drive
		// steering.
		this.camera = this.steering = new GargoyleOffsetTracker(this);
	}

	@Override
	public final void init() {
		super.init();

		bird.setTopSpeed(300, true);
		bird.canDash = false;
		this.speedScale = 0.65f;
		this.camera.jumpTo(-300, 100, true);
		this.camera.setMaxSpeed(30);
		this.camera.setNoise(40, 2);
		this.camera.moveTo(200, 0);
		this.hover.frame = 0;
		this.hover.scale = 1;
		this.walker.walkStart = 0;
		this.walker.pose = 0;

		animator.setFrames(0, 1);
		animator.frameDuration = 0.085f;

		this.hover.setFrames(0, 0, 0, 0);
		this.type = 6;
	}

	@Override
	public final void setEffectFactory(ParachuteFactory parachute) {
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		retargetTimer -= delta;
		if (retargetTimer < 0) {
			// Targets are dropped or searched for at most every 0.5 seconds.
			retargetTimer = 0.5f;

			if (target != null) {

				// Drop the target once it is behind us, no longer alive or removed
				if (this.position.x > this.target.position.x + 100 || !target.isAlive() || target.removed) {
					this.target = null;

					Gdx.app.log("SNUFF", "LOST TARGET");
				}
			}
			if (target == null) {
				float acc = Float.MAX_VALUE;
				Actor best = null;

				// Pick the actor ahead of us that is closest in height
				for (Actor actor : game.eventLog.units) {
					// Only actors whose isInvincible returns true are candidates.
					if (!actor.isInvincible()) {
						continue;
					}

					final Vector2 p = actor.position;
					// Window: p.x more than 200 past position.x, and p.y between position.y - 400
					// and position.y + 120.
					if (p.x > position.x + 200 && p.y < position.y + 120 && p.y > position.y - 400) {
						final float disc = Math.abs(actor.position.y - position.y);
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
			float disc = Math.abs(target.position.y - position.y);
			float height = target.position.x - position.x;
			// Starts when the y gap is under 30 and the x difference held in height is between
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

				if (target != null) {
					target.remove();
				}
				target = null;
			}

			/* End the dive */
			if (diveTime > 1) {
				diving = false;
			}
		}

		final float px = parent.position.x;
		final float py = parent.position.y;
		final float ty = target != null? target.position.y: py + 150;

		this.steering.offset.set(px, ty);

		if (this.animated) {
			flapTime += delta;

			if (flapReady && flapTime > 5) {
				flapTime = 0;
				flapReady = false;
			}
		}

	}

	@Override
	public final boolean canCollide(Projectile projectile, Mesh.Vertex answer) {
		return MathUtils.randomBoolean(0.6f);
	}

	@Override
	protected final void onDeath(Input answer) {
		super.onDeath(answer);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.HEROIC_GARGOYLE;
	}

}
