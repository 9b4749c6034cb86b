/*
 * Lays particles down a column from startY, each using the next frame of a cyclic table of step
 * heights, until startY drops below endY. The do-while spawns at least one particle even when
 * startY already starts below endY.
 */
package com.dorsavo.raven.particle.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;

/**
 * Spawns a vertical run of particles, one frame after another.
 */
public final class SparkEffects {
	private static final int[] frameLengths = new int[]{9, 14, 19, 19, 22, 11, 37, 19, 11, 18, 18, 13, 17, 11, 20, 20, 44, 45, 56, 31, 7, 10, 33, 53, 14, 14};

	public static void spawnTrail(ParticleSystem particles, float base, float velocityScale, float startX, float startY, float endY, ParticleDef style, int depth, float scale, Color tint, float opacity) {
		int frame = MathUtils.random(0, frameLengths.length - 1);

		do {
			Particle p = particles.spawn(style, depth);
			p.setLifetime(3.0F).setPosition(startX, startY);
			p.frame = frame;
			p.rotation = 0.0F;
			p.tint.set(tint);
			p.opacity = opacity;
			p.scale = scale;

			// Clamped to 50, so distanceBias is at most 2; for example, a vertDiff of 200 gives
			// 0.5 and an x speed of 200 to 300 times velocityScale.
			float vertDiff = Math.abs(base + 10.0F - p.y);
			if (vertDiff < 50.0F) {
				vertDiff = 50.0F;
			}

			float distanceBias = 100.0F / vertDiff;

			p.velocityX = MathUtils.random(400.0F * distanceBias, 600.0F * distanceBias) * velocityScale;
			p.velocityY = MathUtils.random(-50.0F * distanceBias, 100.0F * distanceBias) * velocityScale;
			p.spin = MathUtils.random(-400.0F * distanceBias, 600.0F * distanceBias);

			// Steps down by the frame's height times scale plus 1; for example, height 9 at scale
			// 1 moves 10.
			startY -= (float) frameLengths[frame] * scale + 1.0F;

			frame++;
			frame %= frameLengths.length;
		} while (!(startY < endY));
	}
}
