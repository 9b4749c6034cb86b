/*
 * Covers the stage with a thin white strip. On the first act after triggered is set, the strip is
 * hidden and replaced by a burst of shatter particles from this actor's own emitter. fired stays
 * true afterwards, and LoadingOverlay reads it to start the progress bar's rotation. Particles
 * update in act every frame and render after the group's children.
 */
package com.dorsavo.raven.n.loading;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.LoadingAssets;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticlePool;
import com.dorsavo.raven.particle.ParticleRenderer;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.particle.effect.SparkEffects;

/**
 * White strip that bursts into shatter particles once triggered.
 */
public final class ShatterActor extends Group {

	private float centerX;
	private float shardScale = 2.5f;

	private Image shardStrip;
	private ParticleSystem emitter;
	private ParticleRenderer renderer;
	boolean triggered = false;
	boolean fired = false;
	private ParticleDef shatterParticle;

	private static final Color SHATTER_TINT = new Color(0.9f, 0.9f, 0.9f, 1f);

	public ShatterActor(LoadingAssets loadingScreen) {
		setSize(1280, 720);

		centerX = 320;

		shardStrip = new Image(loadingScreen.solidWhite);
		// The strip is 53px wide (3 + 2.5 × 20) and full height, with its left edge at 292, so it
		// lies around centerX 320.
		shardStrip.setSize(3 + shardScale * 20, 720);
		shardStrip.setPosition(centerX - shardScale * 20 * 0.5f - 3f, 0);
		shardStrip.setColor(SHATTER_TINT);

		emitter = new ParticleSystem(1, new ParticlePool(32));
		renderer = new ParticleRenderer(null, new CameraBounds(), emitter);

		shatterParticle = new ParticleDef("shatter", .25f, .45f, .40f, 0f);
		shatterParticle.gravity = -800;
		shatterParticle.drawOrder = 1;
		// Uses every atlas region named shatter/s as a particle frame.
		shatterParticle.regions = loadingScreen.atlas.findRegions("shatter/s");

		addActor(shardStrip);
	}
	@Override public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// Particles are drawn after the strip, so they appear over it.
		renderer.renderNormal(batch, 0);
	}
	@Override public void act(float delta) {
		super.act(delta);

		// The latch clears triggered and sets fired together, so the burst spawns only once even
		// if triggered is set again.
		if (triggered && !fired) {
			triggered = false;
			fired = true;

			shardStrip.setVisible(false);

			float y = 1000;
			float xMargin = -100;

			SparkEffects.spawnTrail(emitter, 500, 1.5f, centerX, y, xMargin, shatterParticle, 0, shardScale, SHATTER_TINT, 1);
		}

		// The emitter updates every frame, before and after firing, so spawned particles keep
		// moving.
		emitter.update(delta);
	}
}
