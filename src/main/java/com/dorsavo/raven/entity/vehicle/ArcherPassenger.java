/*
 * Aims and fires an ArrowAttack bow from a rider seat. While it has a target, update advances a
 * bow-draw counter that holds at 5 and, after the bow calls begin, runs on to 11 and resets. Every
 * 0.25 s it solves a lead shot with a shared probe Bullet to pick a clamped target angle, which
 * currentAngle follows smoothly. That angle picks the body pose and the muzzle offset handed back
 * to the bow. draw puts one bow layer behind the body and the draw-progress layer in front.
 */
package com.dorsavo.raven.entity.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.Bullet;
import com.dorsavo.raven.enemy.attack.ArrowAttack;
import com.dorsavo.raven.enemy.attack.Stageable;

public final class ArcherPassenger extends Climber implements Stageable {
	/**
	 * Used only to solve the lead trajectory; its resulting velocity sets the aim and it is never
	 * spawned here.
	 */
	private static Bullet arrowProjectile;
	private static float aimInterval;

	// ---------------------------------------------------------------------------
	// State fields
	// ---------------------------------------------------------------------------
	private ArrowAttack bow;
	private float aimTimer;
	private float targetAngle;
	private float currentAngle;
	/**
	 * Overlay frame for the bow layer in front of the body, from 0 to 11.
	 */
	private float drawProgress;
	private boolean reloading;

	static {
		ArcherPassenger.arrowProjectile = new Bullet(null);
		ArcherPassenger.aimInterval = 0.25f;
	}

	public ArcherPassenger(GameWorld game) {
		super(game);

		// ---------------------------------------------------------------------------
		// Combat & shooting
		// ---------------------------------------------------------------------------
		this.drawProgress = 0.0f;
		this.reloading = false;
	}

	@Override
	public final void init() {
		super.init();

		this.type = 5;
		this.bow = new ArrowAttack(this.game, this);
		this.bow.listener = this;
		// One shot every 1.5 s, with an aim offset of 400.
		this.bow.setShotInterval(1.5f);
		this.bow.setAimOffset(400.0f);
		this.bird.setTopSpeed(250.0f, true);
		this.hover.setFrames(9, 11, 13, 14);
		this.walker.frame = 0;
		this.walker.speed = 0;
		this.frameIndex = 0.0f;
	}

	@Override
	public final void onUpdate(float delta) {
		// While alive, nothing happens here; after death the hover animation drives the rotation.
		if (!this.isAlive()) {
			this.hover.update(delta);
			this.rotation = this.hover.bobOffset;
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		if (this.hasTarget()) {
			// At 10/s the draw reaches 5 in 0.5 s and holds. While reloading it climbs at 13/s, so
			// 5 to 11 takes about 0.46 s before it resets to 0.
			this.drawProgress += delta * 10.0f;
			if (!this.reloading) {
				if (this.drawProgress >= 5.0f) {
					this.drawProgress = 5.0f;
				}
			} else {
				this.drawProgress += 3.0f * delta;
				if (this.drawProgress >= 11.0f) {
					this.reloading = false;
					this.drawProgress = 0.0f;
				}
			}
			// The bow runs only while a target exists, so it never calls begin without one.
			this.bow.update(delta);
		}

		if (this.isAlive()) {
			// Each frame closes 10·delta of the gap; at 60 fps that is about one sixth.
			this.currentAngle = (this.targetAngle - this.currentAngle) * delta * 10.0f + this.currentAngle;
			this.aimTimer += delta;
			if (this.aimTimer > ArcherPassenger.aimInterval) {
				this.aimTimer = 0.0f;
				if (!this.hasTarget()) {
					// With no target the arm rests at 40; a target it cannot fire at sets 0.
					this.targetAngle = 40f;
				} else if (!this.bow.canFireAt(this)) {
					this.targetAngle = 0f;
				} else {
					final float x = this.position.x + this.bow.muzzleOffset.x;
					final float y = this.position.y + this.bow.muzzleOffset.y;
					ArcherPassenger.arrowProjectile.active = true;
					// The arrow is solved at speed 400 from the muzzle under scaled gravity. Its
					// velocity angle minus 180 becomes the aim, so 200° gives 20, clamped to [-70,
					// 40].
					ArcherPassenger.arrowProjectile.leadTarget(this.parent, 400.0f, x, y, ArcherPassenger.arrowProjectile.gravityScale * this.game.cameraBounds.gravity);
					this.targetAngle = ArcherPassenger.arrowProjectile.velocity.angleDeg() - 180.0f;
					if (this.targetAngle > 40f) {
						this.targetAngle = 40f;
					} else if (this.targetAngle < -70f) {
						this.targetAngle = -70f;
					}
				}
			}

			if (this.isAlive()) {
				// Inside the -200 margin, pose 16 is used; draw counts it as not front-facing and
				// skips both bow layers.
				if (this.parent.isAheadOf(this, -200.0f)) {
					this.frameIndex = 16;
				} else {
					// Pose = (30 - angle) / 10, truncated and clamped to 0..8. For example 40
					// gives -1, which becomes 0; 0 gives 3; -70 gives 10, which becomes 8.
					int frameIdx = (int) ((-this.currentAngle + 30f) / 10.0f);
					if (frameIdx < 0) {
						frameIdx = 0;
					}
					this.frameIndex = (frameIdx > 8) ? 8 : frameIdx;
				}
			}

			// Muzzle = 50-unit vector at currentAngle-180, plus a perpendicular term, plus
			// collision part 0, plus velocity/30.
			ArcherPassenger.tmpVecA.set(0.0f, 50.0f);
			ArcherPassenger.tmpVecA.setAngleDeg(this.currentAngle - 180.0f);
			ArcherPassenger.tmpVecB.set(ArcherPassenger.tmpVecA);
			ArcherPassenger.tmpVecB.rotate(90.0f);
			// The perpendicular term is exactly one unit long.
			ArcherPassenger.tmpVecB.setLength(1.0f);
			ArcherPassenger.tmpVecA.add(ArcherPassenger.tmpVecB);
			ArcherPassenger.tmpVecA.add(this.getCollisionParts().get(0).position);
			ArcherPassenger.tmpVecC.set(this.velocity);
			ArcherPassenger.tmpVecC.scl(1.0f / 30.0f);
			ArcherPassenger.tmpVecA.add(ArcherPassenger.tmpVecC);
			final Vector2 origin = ArcherPassenger.tmpVecA;
			// The bow reads this back as muzzleOffset at the next aim pass.
			this.bow.setMuzzleOffset(origin.x, origin.y);
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		// Poses 0 to 8 are the aiming frames that get bow layers.
		final boolean isFrontFacing = (int) this.frameIndex <= 8;

		if (isFrontFacing) {
			batch.setColor(this.getBatchColor());
			final Vector2 colonyCenter = this.getCollisionParts().get(0).position;
			// The bow pivots on collision part 0, drawn at the pivot minus (88, 52) with that same
			// origin; the front layer reuses this origin after super.draw.
			ArcherPassenger.tmpVecA.x = this.position.x + colonyCenter.x - 88.0f;
			ArcherPassenger.tmpVecA.y = this.position.y + colonyCenter.y - 52.0f;
			this.drawFrame(batch, ArcherPassenger.tmpVecA, this.getOverlayTexture(0, 11));
		}

		super.draw(batch);

		if (isFrontFacing) {
			this.drawFrame(batch, ArcherPassenger.tmpVecA, this.getOverlayTexture(0, (int) this.drawProgress));
		}
	}

	private void drawFrame(Batch batch, Vector2 origin, TextureAtlas.AtlasRegion region) {
		SpriteDrawing.drawPackedSized(batch, region, origin.x, origin.y, 88.0f, 52.0f, 1.0f, 1.0f, this.currentAngle);
	}

	@Override
	public final void begin() {
		this.reloading = true;
		this.game.getSounds().arrowShot.scheduleNext();
	}

	@Override
	public final void finish() {
	}

	@Override
	public final boolean usesHover() {
		return false;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.ARCHER_PASSENGER;
	}
}
