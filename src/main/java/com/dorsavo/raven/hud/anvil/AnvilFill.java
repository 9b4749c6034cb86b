/*
 * Adds sparks and an overlay to the masked circular fill. act runs the particle system and emits a
 * burst on every thirteenth call. MaskedFill calls drawBody while drawing into its offscreen
 * buffer, after the fill image. drawBody renders the sparks, then the overlay region on top of
 * them.
 */
package com.dorsavo.raven.hud.anvil;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleRenderer;
import com.dorsavo.raven.particle.ParticleSystem;

public final class AnvilFill extends MaskedFill {
	
	private ParticleSystem sparks;
	private ParticleRenderer sparkRenderer;
	private TextureAtlas.AtlasRegion actualRegion;
	/**
	 * Counts act calls rather than time, so the burst rate follows the frame rate.
	 */
	int frameCount=0;
	private static Vector2 scratch=new Vector2();
	
	public AnvilFill(UiAssets assets, com.badlogic.gdx.utils.viewport.Viewport shaper) {
		super(assets.findSprite("ui/anvil/anvilFill"), assets.findSprite("ui/anvil/anvilMask"), shaper, assets.store);
		sparks = new ParticleSystem(1, assets.pool);
		sparkRenderer = new ParticleRenderer(sparks);
		
		actualRegion = assets.findSprite("ui/anvil/anvilActual");
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		sparks.update(delta);
		
		frameCount++;
		if (frameCount>12) {
			frameCount=0;
			// Runs for i = 1, 2 and 3, giving three sparks per burst.
			for (int i=1;i<4;i++) {
				Particle p = sparks.spawn(ParticleSystem.manaBarPartDef, 0).setLifetime(MathUtils.random(3f, 6f));
				p.bucket = 1;
				p.setPosition(width/2f, height/2f);
				p.opacity = 0.6f;
				p.tint.set(1, 0.75f, 0.1f, 1);

				float speed = MathUtils.random(20f, 50f);
				scratch.set(0,speed);
				// setAngle turns the vector and keeps its length, so each spark moves at 20 to 50
				// units in a random direction.
				scratch.setAngle(MathUtils.random(360));
				p.setVelocity(scratch);
				
				p.setScale(MathUtils.random(2.5f, 4.5f));
			}
		}
	}

	@Override
	public void drawBody(Batch batch) {
		sparkRenderer.renderBlended(batch,0);
		
		batch.setColor(Color.WHITE);
		// The blend function is set explicitly before the overlay so it does not depend on
		// whatever mode the spark pass left behind.
		batch.setBlendFunction(770, 771);
		batch.draw(actualRegion, 0, 0);
	}
}
