package com.dorsavo.raven.n.loading;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.graphics.b_2;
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
public final class ShatterActor extends com.badlogic.gdx.f.a.e {

	private float centerX;
	private float shardScale = 2.5f;

	private d shardStrip;
	private ParticleSystem emitter;
	private ParticleRenderer renderer;
	boolean triggered = false;
	boolean fired = false;
	private ParticleDef shatterParticle;

	private static final b_2 SHATTER_TINT = new b_2(0.9f, 0.9f, 0.9f, 1f);

	/**
	 * Strip values work out to 3 + 2.5 * 20 = 53 and 320 - 25 - 3 = 292, which puts its middle
	 * near centerX.
	 */
	public ShatterActor(LoadingAssets loadingScreen) {
		d(1280, 720);

		centerX = 320;

		shardStrip = new d(loadingScreen.solidWhite);
		shardStrip.d(3 + shardScale * 20, 720);
		shardStrip.a(centerX - shardScale * 20 * 0.5f - 3f, 0);
		shardStrip.a(SHATTER_TINT);

		// The pool holds up to 32 particles for the single burst.
		emitter = new ParticleSystem(1, new ParticlePool(32));
		renderer = new ParticleRenderer(null, new CameraBounds(), emitter);

		shatterParticle = new ParticleDef("shatter", .25f, .45f, .40f, 0f);
		shatterParticle.gravity = -800;
		shatterParticle.drawOrder = 1;
		shatterParticle.regions = loadingScreen.atlas.b("shatter/s");

		c(shardStrip);
	}
	@Override public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		super.a(batch, parentAlpha);

		renderer.renderNormal(batch, 0);
	}
	/**
	 * Fires once only: triggered is cleared and fired latched, so later triggers do nothing.
	 * LoadingOverlay watches fired to start the spin.
	 */
	@Override public void a(float delta) {
		super.a(delta);

		if (triggered && !fired) {
			triggered = false;
			fired = true;

			shardStrip.e_3 = false;

			float y = 1000;
			float xMargin = -100;

			SparkEffects.spawnTrail(emitter, 500, 1.5f, centerX, y, xMargin, shatterParticle, 0, shardScale, SHATTER_TINT, 1);
		}

		// Updated every frame, after firing too, so the shards keep moving once the strip is gone.
		emitter.update(delta);
	}
}
