/*
 * An aimed enemy that takes no damage and stages a jump as its parent approaches. update arms it
 * once parent.isAheadOf(this, -200) holds, which starts an 8-frame overlay at 30 frames per
 * second, and spawns a slash-warning particle once the same test holds at -600. launch shakes the
 * screen, stops the overlay and spawns dust, and landing shakes the screen again.
 */
package com.dorsavo.raven.entity.viking;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.anim.Mesh;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.AimedEnemy;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Input;

public final class VikingGiant extends AimedEnemy {
	private static final int NO_FRAME = -1;
	private static final int FIRST_STAGE = 0;
	private static final int SECOND_STAGE = 1;

	private static final float FRAME_SPEED = 30;
	private static final int[] FRAME_COUNTS = new int[] {8, 1};
	private static final int[] FRAME_STARTS = new int[] {0, 0};

	private float frameProgress = 0;
	/**
	 * Starts on the one-frame second stage, whose last frame works out to 1 + 0 - 1 = 0, so the
	 * overlay shows frame 0 and does not advance until the giant is armed.
	 */
	private int frameIndex = SECOND_STAGE;

	private boolean armed = false;
	private boolean fired = false;

	public VikingGiant(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();
		type = 4;
	}

	/**
	 * Empty, so hits never hurt the giant.
	 */
	@Override public final void takeDamage(float amount, Input u, Projectile level, Mesh.Vertex playerPart) {
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		// Nothing in this class resets armed or fired, so each happens at most once per giant.
		if (isActive() && !armed && parent.isAheadOf(this, -200)) {
			armed = true;
			frameIndex = FIRST_STAGE;
			frameProgress = FRAME_STARTS[frameIndex];
		}
		if (isActive() && !fired && parent.isAheadOf(this, -600)) {
			fired = true;
			Particle d1 = game.particles.spawn(ParticleSystem.giantSlashWarningDef, 3);
			d1.setPosition(-60, 0);
			d1.setLifetime(1.3f);
			d1.target = this;
		}
		if (frameIndex != NO_FRAME) {
			// The last frame of the first stage is 8 + 0 - 1 = 7. At elapsed 0.1, progress grows
			// by 3 per tick (0, 3, 6, then 9), and the third tick clamps it to 7.
			int i = FRAME_COUNTS[frameIndex] + FRAME_STARTS[frameIndex] - 1;
			if ((int) frameProgress < i) {
				this.frameProgress += FRAME_SPEED * elapsed;
				if ((int) frameProgress > i) {
					frameProgress = i;
				}
			}
		}
	}

	@Override public final float getHitHeight() {
		return 0;
	}

	@Override public final float getHeight() {
		// Height is half of the current frame's original width plus 30.
		return currentFrame().originalWidth * 0.5f + 30;
	}

	@Override public final void draw(SpriteBatch batch) {
		super.draw(batch);
		if (frameIndex != NO_FRAME) {
			SpriteDrawing.drawPackedSized(batch, getOverlayTexture(0, (int) frameProgress), position.x, position.y,
				getHeight(), 0, 1, 1, rotation);
		}
	}

	@Override public final boolean canCollide(Projectile p, Mesh.Vertex a) {
		return true;
	}

	@Override public final void launch() {
		super.launch();
		game.shakeScreen(1000);
		// NO_FRAME stops both the overlay animation in update and its drawing in draw, unless
		// arming sets a stage again afterwards.
		frameIndex = NO_FRAME;
		Particle d = game.particles.spawn(ParticleSystem.dustDef, 3).setLifetime(0.35f);
		d.setPosition(80, 0);
		d.target = this;
		d.velocityY = 2;
	}

	@Override public final void onLand() {
		super.onLand();
		game.shakeScreen(1000);
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_GIANT;
	}

	@Override public final float getJumpBonus() {
		return 400;
	}
}
