/*
 * Drives a tinted projectile that flies under a quarter of world gravity, facing its direction of
 * travel. When deactivated, it is knocked back and tumbles under stronger gravity. update handles
 * removal, onUpdate handles motion, and draw picks the frame from active.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.core.GameWorld;

/**
 * Homing-free projectile with tint; it leaves play only when position.y drops below -20.
 */
public final class Bullet extends Spinner {
	private static Color tint = new Color(1f, 0.5f, 0.5f, 1f);
	public float gravityScale = 0.25f;
	
	public Bullet(GameWorld w) {
		// A null world gets a fresh CameraBounds, so the bullet can be built without a GameWorld.
		super(w == null ? new CameraBounds() : w.cameraBounds);
		hitBox.setPosition(0f, 12f);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		
		if(position.y < -20f)
			remove();
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		active = false;
		// Knockback: velocity.y is a random whole number from 0 to 500, velocity.x reverses at
		// 75%, and gravity rises from 0.25 to 0.65.
		velocity.y = MathUtils.random(0, 500);
		velocity.x *= -0.75f;
		gravityScale = 0.65f;
	}
	
	@Override
	public final void onUpdate(float delta) {
		velocity.y += world.gravity * delta * gravityScale;
		world.clampPosition(velocity);
		position.x += velocity.x * delta;
		position.y += velocity.y * delta;
		
		if(active)
			rotation = velocity.angle() + 180f;
		else {
			rotation += 400f * delta;
		}
	}
	
	@Override
	public final void draw(SpriteBatch batch) {
		applyTint(batch);
		
		// Frame 1 while active, frame 0 once knocked away.
		this.frameIndex = active ? 1f : 0f;
		SpriteDrawing.drawPackedSized(batch, currentFrame(), position.x, position.y, 0f, 12f, 1f, 1f, rotation);
		this.drawAt(batch, 0f, 12f, 2);
	}

	@Override
	public final Color getTint() { return tint; }
}
