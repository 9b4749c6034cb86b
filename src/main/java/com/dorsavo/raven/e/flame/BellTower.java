/*
 * A bell prop that tolls on each hit and can shatter into spinning pieces. takeDamage picks a toll
 * from the shared scoreTally count, then increments that count and resets its elapsed time. Once
 * the count has reached 2 it shakes the screen and sets pendingTrigger. update acts on that flag
 * only after onDeath has activated the prop and more than 0.05 seconds of wobble have passed. It
 * then spawns one Bouncer for each entry of the "bellTower" offset group and spreads the Bouncers
 * around the tower's rotated centre. After triggering, draw skips the body, but frame 1 is drawn
 * 20 units above the centre in both cases.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.spritecutter.GroupLibrary;
import com.dorsavo.spritecutter.OffsetGroup;
import com.dorsavo.raven.core.Accumulator;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.scene.effects.EffectSet;
import com.dorsavo.raven.enemy.Bouncer;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.particle.ParticleHelper;
import com.dorsavo.raven.unit.Input;

public final class BellTower extends AnimatedProp {
	private static Vector2 tempVector = new Vector2();
	private boolean triggered = false;
	/**
	 * takeDamage sets this and update consumes it, so one request causes at most one shatter.
	 * triggered then stays true.
	 */
	private boolean pendingTrigger = false;
	private GroupLibrary tileMap;

	public BellTower(GameWorld world, GroupLibrary tileMap) {
		super(world);
		this.tileMap = tileMap;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.BELL_TOWER;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		if (this.activated && this.elapsed > 0.05f && this.pendingTrigger) {
			this.triggered = true;
			this.pendingTrigger = false;
			final EffectSet effects = this.game.actionPlanner;
			// Clearing first leaves only this update's pieces in the shared list that the layout
			// loop reads.
			ParticleHelper.clearSprites();
			final OffsetGroup tileData = this.tileMap.find("bellTower");

			// All pieces are created and registered in ParticleHelper's shared list before any is
			// placed. This lets the second loop read the list by the same index i.
			for (int i = 0; i < tileData.size(); i++) {
				final ProjectileFactory factory = this.game.battleController;
				final Bouncer b = new Bouncer(factory.world);
				b.frames = factory.bellShatterTexture;
				b.frame = factory.tinyStarRegion;
				factory.initProjectile(b);
				ParticleHelper.addSprite(b);
				if (MathUtils.randomBoolean()) {
					// The spin magnitude is always 400 to 800 in either direction, never between
					// -400 and 400.
					b.spin = MathUtils.random(-800, -400);
				} else {
					b.spin = MathUtils.random(400, 800);
				}

				this.game.eventLog.add(b);
			}

			// The tower's rotated centre, left in tmpVelocity, is the point the pieces spread from.
			ParticleHelper.prepareTransform(this);
			final float vx = ParticleHelper.tmpVelocity.x;
			final float vy = ParticleHelper.tmpVelocity.y;
			final float baseRot = this.rotation;

			for (int i = 0; i < tileData.size(); i++) {
				final Projectile s = ParticleHelper.sprites.get(i);
				s.rotation = baseRot;
				// frameIndex takes the piece's index, so the first piece gets 0.
				s.frameIndex = (float) i;
				// The piece's frame size and its index into tileData choose where it goes.
				// layoutSprite leaves the world position in tmpOffset and the launch velocity in
				// tmpScale, and the next two lines copy them out.
				ParticleHelper.layoutSprite(ParticleHelper.tmpPosition.set(s.frameWidth(), s.frameHeight()), tileData, i,
						0.33333337f, vx, vy, baseRot, 1000.0f, 400.0f, 8.0f);
				s.position.set(ParticleHelper.tmpOffset);
				s.velocity.set(ParticleHelper.tmpScale);
			}

			for (Projectile s : ParticleHelper.getSprites()) {
				// Each velocity component is scaled separately by a factor from 0.75 to 1, so
				// pieces spread unevenly. An x speed of 1000 becomes 750 to 1000.
				s.velocity.x *= MathUtils.random(0.75f, 1f);
				s.velocity.y *= MathUtils.random(0.75f, 1f);
			}
		}
	}

	@Override
	public final float getWidth() {
		return this.currentFrame().originalWidth * 0.5f;
	}

	@Override
	public final float getHeight() {
		return this.currentFrame().originalHeight * 1.4f;
	}

	@Override
	public final float getJumpBonus() {
		return 200.0f;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		// Once triggered, only the batch color is set and the body is not drawn. Frame 1 is drawn
		// below in either case.
		if (!this.triggered) {
			super.draw(batch);
		} else {
			batch.setColor(this.getBatchColor());
		}

		this.getCenter(this.tmpVecA);
		SpriteDrawing.drawCentered(batch, (TextureRegion) this.frames.get(1), this.tmpVecA.x,
				20.0f + this.tmpVecA.y, 1f, 1f);
	}

	@Override
	public final void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> frames) {
	}

	@Override
	public final void takeDamage(float amount, Input input, Projectile otherSprite, Vertex otherPoint) {
		super.takeDamage(amount, input, otherSprite, otherPoint);
		// The count is read before it is incremented and is clamped to 2 when used as a sound
		// index. A fresh tally plays sound 0, and every count of 2 or more reuses sound 2 and
		// requests the shatter.
		int value = this.game.scoreTally.count;
		if (value > 2) {
			value = 2;
		}

		if (value >= 2) {
			this.game.shakeScreen(2.5f);
			this.pendingTrigger = true;
		}

		this.game.getSounds().bellToll.sounds.get(value).scheduleNext();
		Accumulator tally = this.game.scoreTally;
		tally.count++;
		tally.elapsed = 0.0F;
	}

	@Override
	protected final void onDeath(Input input) {
		super.onDeath(input);
		this.game.getSounds().lanternBreak.scheduleNext();
	}

	@Override
	protected final void onCollide(Input otherInput) {
	}

	@Override
	protected final void onIdle() {
	}
}
