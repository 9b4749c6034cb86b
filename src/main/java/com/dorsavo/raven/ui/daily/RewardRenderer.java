/*
 * Holds the live chest reward particles, which come from a ParticlePool, and draws those on one
 * requested layer with the batch. Dead particles, particles in state 0 and those on other layers
 * are skipped, and the listener schedules the gem collect effect when a reward is collected.
 */
package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.widgets.BodySystem;

/**
 * Manages and draws the reward particles.
 *
 */
public final class RewardRenderer
{
	/**
	 * Reward collector that triggers the collect effect.
	 *
	 */
	final class RewardListener implements RewardCollector
	{
		private TimedTask task;
		
		RewardListener(UiAssets assets)
		{
			task = assets.effects.gemCollect;
		}
		
		@Override
		public void onRewardCollected()
		{
			task.scheduleNext();
		}
	}
	
	/**
	 * Static scratch list that RewardDialog.onReset fills with particles before removing them from
	 * particles.
	 */
	static final Array<Particle> sharedPool = new Array<Particle>();
	ParticlePool particlePool = new ParticlePool();
	Array<Particle> particles = new Array<Particle>();
	BodySystem counter;
	
	RewardListener listener;
	
	Array<TextureAtlas.AtlasRegion> coinRegions;
	Array<TextureAtlas.AtlasRegion> tokenRegions;
	
	/**
	 * Creates an effect layer for rendering rewards.
	 */
	public RewardRenderer(UiAssets assets)
	{
		coinRegions = assets.findSprites("ui/daily/coinReward");
		tokenRegions = assets.findSprites("ui/heroic/heroicToken");
		counter = new BodySystem();
		listener = new RewardListener(assets);
	}
	
	/**
	 * Renders a layer of effects.
	 */
	public void drawLayer(Batch batch, byte level)
	{
		for (Particle p : particles)
		{
			if (!p.alive || p.layer != level || p.state == 0)
				continue;
			
			float alpha = 1;
			// state 4 fades the particle out
			if (p.state == 4)
			{
				// Fades over 0.25 s of age: at age 0.1 the alpha is 1 - 0.4 = 0.6.
				alpha = 1 - p.age / 0.25f;
				batch.setColor(1, 1, 1, alpha);
			}
			// state 1 grows the particle in
			if (p.state == 1)
			{
				// Starts at half and reaches full after 0.25 s: age 0.1 gives 0.7.
				alpha = 0.5f + 2 * p.age;
				if (alpha > 1)
					alpha = 1;
			}
			
			int frame = (int) p.frameTime;
			TextureAtlas.AtlasRegion texture = p.frames.get(frame);
			
			// Alpha also scales the sprite, so state 4 shrinks while fading and state 1 grows in.
			float scaleX = p.scale * alpha;
			float scaleY = scaleX;
			SpriteDrawing.drawPackedCentered(batch, texture, p.x, p.y, scaleX, scaleY, p.bob);
			
			if (p.state == 4)
			{
				// Only state 4 changes the batch colour, so only it restores white for the next
				// particle.
				batch.setColor(Color.WHITE);
			}
		}
	}
}
