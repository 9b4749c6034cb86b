/*
 * Drives a gliding projectile under 40% of world gravity. Once flapping is set, it speeds up
 * during its first 0.25 s of flapping, doubles its damage, and shows an additive overlay that
 * fades in over flapDuration. update advances the flap animation, rotation and removal; onUpdate
 * applies the speed factor and moves the body. After deactivation, it is knocked back and spins at
 * a random swaySpeed.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.unit.Steering;

public final class Flapper extends Projectile implements Steering {
	static float flapInterval = 0.15f;
	static int frameCount = 3;
	private static float flapDuration = 0.25f;
	
	public float swaySpeed = 0f;
	public float lifetime3;
	public boolean flapping;
	float frameTime;
	private short flapFrame;
	private float flapTime, progress;
	
	private float speedScale = 1f;
	/**
	 * The player is used only to measure the removal distance on position.x.
	 */
	private Player player;
	
	public Flapper(CameraBounds b, Player player) {
		super(b);
		this.player = player;
		hitBox.setPosition(60f, 23f);
	}
	
	@Override
	public final boolean hasOverlay() {
		return flapping;
	}

	@Override
	public final void drawAt(SpriteBatch batch, float x, float y) {
		// Overlay alpha is the fade times progress, so it ramps up over flapDuration, e.g. 0.1 s
		// in gives 0.4.
		float a = getFadeAlpha() * progress;
		batch.setColor(1f, 1f, 1f, a);
		
		// Overlay frames start at 2, or at 5 when stuck, plus the flap frame 0 to 2.
		this.frameIndex = isStuck() ? 5f : 2f;
		this.frameIndex += flapFrame;
		SpriteDrawing.beginAdditive(batch);
		SpriteDrawing.drawPackedSized(batch, currentFrame(), x, y,
				hitBox.getHalfWidth(), hitBox.getHalfHeight(), 1f, 1f, rotation);
		batch.setColor(1f, 1f, 1f, a);
	}
	
	@Override
	public final void drawAt(Batch batch, float x, float y) {
		if(flapping)
			batch.setColor(1f, 1f, 1f, getFadeAlpha() * progress);
		else
			applyTint(batch);
		
		this.frameIndex = isStuck() ? 1f : 0f;
		TextureAtlas.AtlasRegion region = currentFrame();
		
		// Moving toward negative x flips the region vertically; the flip is undone after drawing
		// so the region is left as it was.
		boolean flip = velocity.x < 0f;
		if(flip) region.flip(false, true);
		SpriteDrawing.drawPackedSized(batch, region, x, y, hitBox.getHalfWidth(), hitBox.getHalfHeight(), 1f, 1f, rotation);
		if(flip) region.flip(false, true);
	}
	
	@Override
	public final void reset() {
		super.reset();
		lifetime3 = 3f;
		frameTime = 0f;
		flapping = false;
		flapFrame = 0;
		flapTime = 0f;
		progress = 0f;
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		
		if(flapping) {
			frameTime += delta;
			// flapFrame counts flapInterval steps; with 0.15 s steps and 3 frames it wraps to 0
			// after 0.45 s.
			flapFrame = (short) (frameTime / flapInterval);
			if(flapFrame >= frameCount) {
				frameTime = 0f;
				flapFrame = 0;
			}
			flapTime += delta;
			progress = flapTime / flapDuration;
			if(progress >= 1f)
				progress = 1f;
		}
		
		// Active flappers face along their velocity; inactive ones spin by swaySpeed degrees per
		// second.
		if(active) {
			rotation = velocity.angle();
		} else {
			rotation += swaySpeed * delta;
		}
		
		// Removed when more than 800 past the player on position.x, below 0 on position.y, or
		// older than 20, but never while stuck.
		if((position.x > player.position.x + 800f || position.y < 0f || elapsed > 20)
		&& !isStuck()) {
			remove();
			active = false;
		}
	}

	@Override
	public final void setSpeedFactor(float v) {
		// Only a smaller value is kept, so the strongest slowdown requested in a frame wins; onUpdate
		// resets it to 1.
		if(v < speedScale)
			speedScale = v;
	}
	
	@Override
	public final void onUpdate(float delta) {
		delta *= speedScale;
		
		if(flapping) {
			// During the first 0.25 s of flapping, velocity grows by 125% per second, multiplying
			// it by 1 + 1.25 * delta each step.
			if(flapTime < 0.25f) {
				velocity.x += velocity.x * delta * 1.25f;
				velocity.y += velocity.y * delta * 1.25f;
			}
		}
		
		velocity.y += world.gravity * delta * 0.4f;
		// velocity.y loses 15% per second, which caps how fast gravity can build it.
		velocity.y -= velocity.y * delta * 0.15f;
		position.x += velocity.x * delta;
		position.y += velocity.y * delta;
		speedScale = 1f;
	}
	
	@Override
	public final int getDamage() {
		// Flapping doubles damage, e.g. damage 4 deals 8.
		return flapping ? damage * 2 : damage;
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		
		active = false;
		// Knockback keeps 45% of velocity.y and reverses velocity.x at 15%.
		velocity.y *= 0.45f;
		velocity.x *= -0.15f;
		rotation += MathUtils.random(-5, 5);
		
		// swaySpeed is a random whole number from -200 to 200 degrees per second.
		swaySpeed = MathUtils.random(-200, 200);
	}
	
	@Override
	public final boolean shouldCollide() { return false; }
}
