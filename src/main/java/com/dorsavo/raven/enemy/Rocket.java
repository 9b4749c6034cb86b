/*
 * Drives a spinning projectile that flies straight until ignitionTime or deactivation, then falls
 * under full gravity with drag. It is removed one second after ignitionTime either way.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;

public final class Rocket extends Spinner {
	/**
	 * 1 while flying straight, 2 once falling; nothing sets it back to 1.
	 */
	private byte phase = 1;
	
	public float ignitionTime = 3f;
	
	public Rocket(CameraBounds b) {
		super(b);
		hitBox.setPosition(23f, 23f);
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		rotation += delta * 200f;
		
		// With the default 3, the rocket goes inactive at 3 s and is removed at 4 s.
		if(elapsed >= ignitionTime) {
			phase = 2;
			active = false;
		}
			
		if(elapsed >= ignitionTime + 1f)
			remove();
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		phase = 2;
	}
	
	@Override
	public final void onUpdate(float delta) {
		if(phase == 2) {
			// While falling, velocity.x loses 10% per second and velocity.y 15% per second on top
			// of gravity.
			velocity.x -= velocity.x * delta * 0.1f;
			velocity.y += world.gravity * delta;
			velocity.y -= velocity.y * delta * 0.15f;
		}
		
		position.x += velocity.x * delta;
		position.y += velocity.y * delta;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		float shiftY = hitBox.getHalfWidth();
		float shiftX = hitBox.getHalfHeight();
		// While active, frame 1 is drawn before the base frame 0.
		if(active) {
			frameIndex = 1f;
			batch.setColor(1f, 1f, 1f, getFadeAlpha());
			SpriteDrawing.drawPackedSized(batch, currentFrame(), position.x, position.y, shiftY, shiftX, 1f, 1f, rotation);
		}
		frameIndex = 0f;
		batch.setColor(1f, 1f, 1f, getFadeAlpha());
		super.draw(batch);
		drawAt(batch, shiftY, shiftX, 2);
	}
}
