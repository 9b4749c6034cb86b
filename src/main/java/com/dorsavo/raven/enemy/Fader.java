/*
 * Draws a short-lived additive sprite that fades out while trailing smoke. update advances timer
 * and derives alpha from it, and drawAt, getTint and getDrawSize all read that alpha. Once alpha
 * would drop below zero it is pinned to 0 and the projectile removes itself. Smoke only starts
 * after 0.25 s.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.ParticleEmitter;
import com.dorsavo.raven.particle.ParticleSystem;

public final class Fader extends Projectile {

	private static float FADE_TIME = 0.75f;
	
	private float alpha;
	private float timer;	
	
	private Color tint = new Color();
	
	private ParticleEmitter emitter;
	
	
	public Fader(GameWorld game) {
		super(game.cameraBounds);
		
		this.emitter = new ParticleEmitter(game, this, ParticleSystem.smokePreset);
		this.emitter.setVisible(true);
		this.emitter.clearBackground();
		
		this.hitBox.setPosition(44, 20);
	}

	@Override
	public final void update(float dt) {
		super.update(dt);
		
		this.timer += dt;
		// Alpha falls linearly from 1. At timer 0.5 it is 1 - 0.5/0.75 ≈ 0.33, and it passes zero
		// just after 0.75 s.
		this.alpha = 1f - this.timer / FADE_TIME;
		
		if (this.alpha < 0f) {
			this.alpha = 0f;
			this.remove();
		} else if (this.timer > 0.25f) {
			// The emitter points 180° from rotation, so smoke leaves from behind the facing
			// direction.
			this.emitter.baseAngle = this.rotation + 180f;
			this.emitter.update(dt, true, this.getCenterX(), this.getCenterY());
		}
	}
	
	@Override
	public final void reset() {
		super.reset();
		// Only timer is cleared here, and alpha is recomputed from it on the next update.
		this.timer = 0f;
	}

	@Override
	public final void onUpdate(float dt) {}

	@Override
	public final void drawAt(Batch spriteBatch, float xSize, float ySize) {
		if (this.alpha != 0) {
			// The packed color is saved and restored so the alpha tint does not carry into later
			// draws.
			float packedColor = spriteBatch.getPackedColor();
			spriteBatch.setColor(1f, 1f, 1f, this.alpha);
			SpriteDrawing.beginAdditive(spriteBatch);
			SpriteDrawing.drawPackedSized(spriteBatch, this.currentFrame(), xSize, ySize, this.hitBox.getX(), this.hitBox.getY(), 1f, 1f, this.rotation);
			SpriteDrawing.endAdditive(spriteBatch);
			spriteBatch.setPackedColor(packedColor);
		}
	}
	
	@Override
	public final Color getTint() {
		return this.tint.set(1f, 1f, 1f, this.alpha);
	}

	@Override
	public final float getDrawSize() {
		// At timer 0.5 the size is 4 * 0.33 ≈ 1.33.
		return 4 * this.alpha;
	}
	
	@Override
	public final boolean isLive() {
		return !this.isDetached() && this.active;
	}
}
