package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.TileProbe;

/**
 * Tumbling projectile. It spins while airborne, is knocked back when it deactivates, and is
 * removed once position.y drops below 0.
 */
public final class Faller extends Spinner {
	
	private boolean grounded = false;

	/**
	 * Static, so getTint returns the same instance for every Faller.
	 */
	private static Color tint = new Color(1f, 0.5f, 0.5f, 1f);

	private TileProbe sensor;

	private float gravity;

	public float bounce;
	
	public Faller(GameWorld game) {
		super(game.cameraBounds);
		
		this.hitBox.setPosition(30f, 17f);
		this.sensor = new TileProbe(23f, 7, game.tileWalker);
		this.gravity = 850f;
		this.bounce = 0.25f;
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		if (!grounded) {
			this.rotation += gravity * dt;
			// Spin speed decays by 35% per second while airborne.
			this.gravity -= gravity * 0.35 * dt;
			
			while (this.rotation > 360f) {
				this.rotation -= 360f;
			}
		}
		
		if (this.position.y < 0f) {
			this.remove();
		}
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		
		this.active = false;
		// Knock-back: velocity.y flips and keeps 55%, and velocity.x keeps 45%. The random factor
		// can also reverse the spin direction.
		this.velocity.y *= -0.55f;
		this.velocity.x *= 0.45f; 
		this.gravity *= MathUtils.random(-1.5f, 1.5f);
		// From now on gravity pulls at full strength instead of 0.25.
		this.bounce = 1f;
	}
	
	@Override
	public final void onUpdate(float dt) {
		if (!grounded) {
			this.velocity.y += this.world.gravity * dt * bounce;
			this.world.clampPosition(this.velocity);
			
			// The sensor only traces while active and velocity.y is negative.
			if (this.active && this.velocity.y < 0) {
			
				this.sensor.trace(this.position.x, this.position.y, this.position.x + this.velocity.x * dt, this.position.y + this.velocity.y * dt);
				
				if (this.sensor.hit && !this.sensor.isSolid()) {
					this.deactivate();
				}
			}
			
			if (!grounded) {
				this.position.x += this.velocity.x * dt;
				this.position.y += this.velocity.y * dt;
			}
		}
	}

	@Override
	public final void draw(SpriteBatch spriteBatch) {
		int frame = 0;
		
		if (this.grounded) {
			frame = 4;
			this.rotation = 270f;
		}
		
		// frameIndex is rebuilt each frame: +1 while active, +1 more while world.enabled, then +frame.
		// drawAt then sets it to frame + 3.
		this.frameIndex = 0f;
		
		if (this.active) {
			spriteBatch.setColor(Color.WHITE);
			this.frameIndex += 1f;
			
			if (this.world.enabled) {
				this.frameIndex += 1f;
			}
		} else {
			this.applyTint(spriteBatch);
		}
		
		this.frameIndex += frame;
		SpriteDrawing.drawPackedSized(spriteBatch, this.currentFrame(), this.position.x, this.position.y, 30f, 17f, 1f, 1f, this.rotation);
		
		this.drawAt(spriteBatch, 30f, 17f, frame + 3);
	}
	
	@Override
	public final Color getTint() {
		return tint;
	}
}
