/*
 * Base for spinning projectiles. update turns angle at 1200° per second, wrapped into 0–360, and
 * drawAt uses angle to pulse an overlay frame's alpha while active.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;

public class Spinner extends Projectile {

	public float angle = 0f;
	
	
	public Spinner(CameraBounds cameraBounds) {
		super(cameraBounds);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		
		this.angle += 1200f * dt;
		
		while (this.angle > 360f) {
			this.angle -= 360f;
		}
	
	}
	
	protected final void drawAt(SpriteBatch spriteBatch, float xSize, float ySize, int scale) {
		
		if (this.active) {
			
			// This runs 0 to 1 once per turn and is squared, so angle 90 gives full fade alpha and
			// angle 270 gives 0.
			float cosR = (MathUtils.sinDeg(angle) + 1f) * 0.5f;
			
			this.frameIndex = scale;
			
			spriteBatch.setColor(1f, 1f, 1f, cosR * cosR * this.getFadeAlpha());
			SpriteDrawing.drawPackedSized(spriteBatch, this.currentFrame(), this.position.x, this.position.y, xSize, ySize, 1f, 1f, this.rotation);
		}
	}
}
