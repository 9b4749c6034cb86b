/*
 * Draws a wall torch whose flame flickers. update moves a height value, timer2, by velocity each
 * frame. It pulls velocity down by 30 per second plus 15% drag, and gives it a new random push of
 * 1 to 5.5 once timer2 reaches zero or below. drawFrames reads timer2 to size frame 3 of the given
 * frames at the entity's center. The torch is invincible, gives a jump bonus of 200, passes
 * collisions to the overlay spawner and schedules a lantern-break sound on death.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.effect.AnimatedEffect;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.unit.Input;

public final class FlameTorch extends Prop {

	private float timer2 = 0;
	private float velocity = 0;

	public FlameTorch(GameWorld world) {
		super(world);
	}

	@Override
	public final void setEffectFactory(ParachuteFactory owner) {
		addEffect(new AnimatedEffect(4, 25, owner.game.findSprites("projectiles/flame")));
	}

	@Override
	public final void update(float dt) {
		super.update(dt);

		/*
		 * Flicker: the flame grows, is pulled back with drag and gets a new
		 * random push whenever it has shrunk to nothing
		 */

		timer2 += velocity * dt;
		velocity -= 30 * dt;
		velocity -= (velocity * dt) * 0.15f;
		if (timer2 <= 0) {
			// timer2 is not reset, so it can sit slightly below zero for a frame before the new
			// push lifts it again.
			velocity = MathUtils.random(1, 5.5f);
		}
	}

	@Override
	protected final boolean usesLightTint() {
		return false;
	}

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.WALL_TORCH;
	}

	@Override
	protected final void onCollide(Input answer) {
		this.game.actionPlanner.overlay.spawn(answer, this);
	}

	@Override
	protected final void onDeath(Input answer) {
		super.onDeath(answer);
		game.getSounds().lanternBreak.scheduleNext();
	}

	@Override
	public final void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> frames) {
		getCenter(tmpVecA);

		batch.setColor(getBatchColor());
		final TextureAtlas.AtlasRegion g = frames.get(3);
		final float xw = g.originalWidth;
		// The base size of 3 plus the flicker height: with timer2 at 0.5, the two size arguments
		// below are 3.5 and 4.2.
		final float y = 1 + 2 + timer2;

		batch.setColor(1, 1, 0.85f, 1);

		// Shifting x left by half the frame's original width centers the flame horizontally on the
		// entity's center.
		SpriteDrawing.drawPackedScaled(batch, g, tmpVecA.x - xw * 0.5f, tmpVecA.y, y, y * 1.2f, rotation);
	}

	@Override
	public final float getJumpBonus() {
		return 200;
	}

	@Override
	public final boolean isInvincible() {
		return true;
	}
}
