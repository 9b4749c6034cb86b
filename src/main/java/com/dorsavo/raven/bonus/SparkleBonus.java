/*
 * Floating bonus that has no base sprite in drawAt. update advances a phase that drives the sizes
 * of the two overlay sprites and the drawFrames texture. updateExtra throws pairs of sparkle
 * particles at short random intervals. Collecting schedules a delayed sound and counts a pickup in
 * the current stats.
 */
package com.dorsavo.raven.bonus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;

/**
 * Floating bonus that pulses its two overlay sprites and sheds trophySparkleDef particles. Its
 * drawFrames pass draws one texture scaled by phase.
 */
public final class SparkleBonus
extends FloatingBonus {

	/**
	 * Bounds of the random wait between sparkle bursts, shared by every instance.
	 */
	private static float spawnMinDelay = .05f;
	private static float spawnMaxDelay = .07f;
	private float phase = 0f;

	public SparkleBonus(final GameWorld game) {
		super(game);

		body.setPosition(0, -8);
		// Larger bob than the base default set here.
		bobAmplitude = 32;
	}

	@Override
	public void update(final float delta) {
		super.update(delta);
		
		// phase advances 8 per second. The loop wraps it into [0, MathUtils.PI2), one turn in radians,
		// and a single large delta that spans several turns still ends in range.
		this.phase += 8 * delta;
		
		while (this.phase >= MathUtils.PI2)
			this.phase -= MathUtils.PI2;
	}

	@Override
	public void drawAt(final Batch batch, final float x, final float y) {
	}

	@Override public boolean hasEffect() {
		return true;
	}

	@Override
	public void drawOverlayAt(final SpriteBatch batch, final float x, final float y) {
		// s1 and s2 each range from .13 to .53, a quarter turn apart, so one shrinks while the
		// other grows.
		final float s1 = .33f + MathUtils.cos(phase) * .2f;
		final float s2 = .33f + MathUtils.sin(phase) * .2f;
		// Reset on every overlay draw so both sprites use frame 0.
		this.frameIndex = 0;
		SpriteDrawing.drawCentered(batch, currentFrame(), x, y, s1, s1);
		// 360 / 10 is integer division, giving a fixed 36 degree turn for the second copy.
		SpriteDrawing.drawRotated(batch, currentFrame(), x, y, s2, s2, 360 / 10);
	}

	@Override
	public void drawFrames(final SpriteBatch batch, final Array<TextureAtlas.AtlasRegion> textures) {
		batch.setColor(getTint());
		final Vector2 offset = getOffset();
		// Texture scale ranges from 1.25 to 1.75.
		final float s = 1.5f + .25f * MathUtils.cos(phase);
		SpriteDrawing.drawCentered(batch, (TextureRegion) textures.get(0), position.x
				+ offset.x, position.y + offset.y, s, s);
	}

	@Override
	public void onCollect(final Player player) {
		// The sound plays .4 s after collection.
		this.game.getSounds().expBlip.scheduleAfter(.4f);
		
		this.game.currentStats.pickups++;
	}

	@Override
	public float getValue() {
		return 30000;
	}

	@Override
	protected void updateExtra(final float delta) {
		this.spawnTimer -= delta;

		if (this.spawnTimer < 0) {
			// Two particles per burst at a speed of 50 to 100.
			for (int i = 0; i < 2; i++) {
				final Particle particle = this.game.particles.spawn(
						ParticleSystem.trophySparkleDef, 3).setLifetime(
								MathUtils.random(.5f, .75f));
				particle.bucket = 1;
				particle.setPosition(this.position);
				particle.opacity = MathUtils.random(.4f, 1f);
				particle.rotation = MathUtils.random(360f);
				particle.spin = MathUtils.random(.5f, 1f) * 600;

				final float vp = MathUtils.random(360);
				final float dist = MathUtils.random(50f, 100f);
				particle.setVelocity(MathUtils.cos(vp) * dist, MathUtils.sin(vp) * dist);
				particle.setScale(MathUtils.random(.5f, 1.2f));
			}

			// Re-armed only after a burst, giving .05 to .07 s between bursts.
			this.spawnTimer = MathUtils.random(SparkleBonus.spawnMinDelay,
					SparkleBonus.spawnMaxDelay);
		}
	}
}
