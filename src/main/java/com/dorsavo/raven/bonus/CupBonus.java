/*
 * Floating bonus drawn as a spinning cup. Outside code sets the public active and scale fields,
 * and scale is the spin speed. update decays that speed, and once the cup settles and slows below
 * 10 it unwinds cupRotation toward zero and raises fillLevel. A separate overlay fades in while
 * the cup is free and fades out while attached. updateExtra sheds bursts of sparkle particles, and
 * onCollect starts the player's charge meter and attack hold.
 */
package com.dorsavo.raven.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.effects.Timer;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;

public final class CupBonus
extends FloatingBonus {

	private float cupRotation, angle = 0;
	private final TextureAtlas.AtlasRegion cupRegion;
	public boolean active = false;
	public float scale;
	private int count = 0;
	
	/**
	 * Returned unchanged by getValue.
	 */
	private float scoreValue = 80000;
	/**
	 * Bounds of the random wait between sparkle bursts in updateExtra, shared by every instance.
	 */
	private static float minSpawnDelay = .01f, maxSpawnDelay = .03f;	
	private float fillLevel = 0;
	private float alpha = 0;

	public CupBonus(final GameWorld game, final UiAssets assets) {
		super(game);
		bobAmplitude = 6;
		this.frameIndex = 0;
		this.cupRegion = assets.findSprite("bonus/hugeWhiteCup");
		
		body.setPosition(0, -16);
	}

	@Override
	public void update(final float delta) {
		super.update(delta);

		// angle drives the drawFrames pulse; 8 rad/s gives one full cycle in about .79 s.
		angle += 8 * delta;
		while (angle >= MathUtils.PI2)
			angle -= MathUtils.PI2;
		
		if (isAttached()) {
			// From full alpha the overlay fades out in .5 s while attached.
			alpha -= 2 * delta;
			if (alpha < 0) alpha = 0;
		} else {
			// Eases toward 1 by a fraction of the remaining gap each frame: from 0 with delta .1
			// it reaches .1, then .19.
			alpha += (1 - alpha) * delta;
		}

		if (this.active) {
			// cupRotation grows by scale degrees per second. scale decays by 1.5 percent per
			// second, and much faster once grounded or once pickupPhase is nonzero.
			this.cupRotation += this.scale * delta;
			this.scale -= this.scale * .015f * delta;
			if (this.body.resting || this.pickupPhase != 0) {
				this.scale -= this.scale * 1.5f * delta;

				// Rotation only starts unwinding after the spin speed has dropped below 10. Fill
				// then rises at 3 per second, so it is full about .33 s after rotation goes under
				// 20.
				if (this.scale < 10) {
					this.cupRotation -= this.cupRotation * 1.5f * delta;
					if (this.cupRotation < 0) this.cupRotation = 0;

					if (this.cupRotation < 20) {
						this.fillLevel += 3 * delta;
						if (this.fillLevel > 1) this.fillLevel = 1;
					}
				}
			}

			// With a negative scale the rotation can fall below zero, and this wraps it back into
			// a nonnegative angle.
			while (this.cupRotation < 0)
				this.cupRotation += 360;
		}
	}

	@Override
	public void drawAt(final Batch batch, final float x, final float y) {
		batch.setColor(Color.WHITE);

		// The cup frame turns by cupRotation, which update accumulates.
		SpriteDrawing.drawRotated(batch, currentFrame(), x, y, 1f, 1f, cupRotation);
		
		// The second frame turns 200 degrees per second of elapsed time.
		SpriteDrawing.drawRotated(batch, getFrame(1), x + 8, y + 8, 1.4f, 1.4f, (
				(float) elapsed) * 200);
	}

	@Override public boolean hasEffect() {
		return true;
	}
	
	@Override
	public void drawOverlayAt(final SpriteBatch batch, final float x, final float y) {
		// Opacity, scale and lift all follow alpha; at alpha 1 the cup draws at .6 opacity, 1.5x
		// size and 20 units higher.
		batch.setColor(1, 1, 1, alpha * .6f);
		final float s = alpha * 1.5f;
		SpriteDrawing.drawRotated(batch, this.cupRegion, x, y + 20 * alpha, s, s, 0);
		batch.setColor(Color.WHITE);
	}

	@Override
	public void drawFrames(final SpriteBatch batch, final Array<TextureAtlas.AtlasRegion> textures) {
		batch.setColor(CupBonus.WHITE);
		final Vector2 offset = getOffset();
		// Scale swings between 1.25 and 3.75 as angle cycles.
		final float s = 2.5f + 1.25f * MathUtils.cos(angle);
		SpriteDrawing.drawCentered(batch, (TextureRegion) textures.get(0), position.x
				+ offset.x, position.y + offset.y, s, s);
	}

	@Override
	public void onCollect(final Player player) {		
		// The meter comes from game.player, not from the player argument.
		final Timer aura = game.player.chargeMeter;
		// Runs the charge meter for 5 s and holds the player's evasion glow for 6 s.
		aura.remaining = 5;
		aura.game.player.holdAttack(6);
		game.getSounds().teaBuffCollect.scheduleNext();
	}
	
	@Override public float getValue() {
		return this.scoreValue;
	}

	@Override
	protected void updateExtra(final float delta) {
		this.spawnTimer -= delta;

		if (this.spawnTimer < 0) {
			// Four particles per burst, each thrown at a random direction and a speed of 50 to
			// 250.
			for (int i = 0; i < 4; i++) {
				final Particle particle = this.game.particles.spawn(
						ParticleSystem.tinyShineSparkleDef, 1).setLifetime(
								MathUtils.random(.2f, .5f));
				particle.bucket = 0;
				particle.setPosition(this.position);
				particle.tint.set(CupBonus.WHITE);
				particle.opacity = MathUtils.random(.4f, .8f);
				particle.rotation = MathUtils.random(360f);
				particle.spin = MathUtils.random(.5f, 1f) * 600;

				final float vp = MathUtils.random(360);
				final float dist = MathUtils.random(50f, 250f);
				particle.setVelocity(MathUtils.cos(vp) * dist, MathUtils.sin(vp) * dist);
				particle.setScale(MathUtils.random(.4f, 1f));
			}

			// Re-armed only after a burst, so bursts come every .01 to .03 s.
			this.spawnTimer = MathUtils.random(CupBonus.minSpawnDelay,
					CupBonus.maxSpawnDelay);
		}
	}

	/**
	 * getTint returns this shared instance, not a copy.
	 */
	private static final Color WHITE = new Color(1, 1, 1, 1);

	@Override public Color getTint() {
		return CupBonus.WHITE;
	}

	@Override
	public int getBounceType() {
		return 0;
	}
}
