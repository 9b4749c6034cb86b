/*
 * Draws one layer of a ParticleSystem in two passes: additive-style particles first, inside
 * additive blending, then the rest once blending is ended, each drawn with the CameraBounds light
 * tint. When a ScreenBounds culler is present, particles outside its margin are skipped.
 * drawnCount tallies the particles drawn and is reset when layer 0 is rendered.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;

public final class ParticleRenderer
{
	private ScreenBounds culler;
	private float sizeScale = 1.415f;
	private int drawnCount;
	private ParticleSystem system;
	private CameraBounds settings;

	public ParticleRenderer(ScreenBounds culler, CameraBounds settings, ParticleSystem system)
	{
		this.culler = culler;
		this.system = system;
		this.settings = settings;
	}

	public ParticleRenderer(ParticleSystem system)
	{
		// Without a culler, isVisible passes every particle.
		this(null, new CameraBounds(), system);
	}

	public final void render(Batch batch, int layer)
	{
		// Only layer 0 resets the count, so rendering layers upward from 0 totals every layer
		// drawn in the frame.
		if (layer == 0)
		{
			drawnCount = 0;
		}
		renderBlended(batch, layer);
		renderNormal(batch, layer);
		// Leaves the batch colour white for whatever draws next.
		batch.setColor(Color.WHITE);
	}

	/**
	 * Starts additive blending but does not end it; render follows it with renderNormal, which
	 * calls endAdditive.
	 */
	public final void renderBlended(Batch batch, int layer)
	{
		Color lightTint = settings.lightTint;
		SpriteDrawing.beginAdditive(batch);
		for (Particle p : system.pools.get(layer))
		{
			if (p.style.additive)
			{
				if (isVisible(p))
				{
					p.draw(batch, lightTint);
					drawnCount++;
				}
			}
		}
	}

	public final void renderNormal(Batch batch, int layer)
	{
		Color lightTint = settings.lightTint;
		SpriteDrawing.endAdditive(batch);
		for (Particle p : system.pools.get(layer))
		{
			if (!p.style.additive)
			{
				if (isVisible(p))
				{
					p.draw(batch, lightTint);
					drawnCount++;
				}
			}
		}
	}

	private boolean isVisible(Particle particle)
	{
		if (culler == null)
		{
			return true;
		}
		TextureAtlas.AtlasRegion r = particle.getRegion();
		float scale = particle.scale;
		float width = r.originalWidth * scale;
		float height = r.originalHeight * scale;
		float x = particle.getX();
		float y = particle.getY();
		// The margin is half the larger scaled side times sizeScale; e.g. a 40x20 region at scale
		// 0.5 becomes 20x10, giving max(10, 5) * 1.415 = 14.15.
		float dist = Math.max(width * 0.5f, height * 0.5f) * sizeScale;
		return culler.containsWithMargin(x, y, dist);
	}
}
