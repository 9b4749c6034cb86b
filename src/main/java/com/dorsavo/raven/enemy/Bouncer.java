/*
 * Simulates a spinning projectile that falls under 35% of world gravity and bounces off solid
 * tiles found by a TileProbe. update handles spin, rotation and lifetime, while onUpdate moves the
 * body using a speed factor that setSpeedFactor supplies for one step. drawAt draws the body, and
 * drawOverlayAt draws a copy of frame whose size and alpha pulse with rotation.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.unit.Steering;

public final class Bouncer extends Projectile implements Steering {
	/**
	 * Overlay color used while world.enabled is true.
	 */
	private static final Color bounceTint = new Color(0.7f, 0.7f, 0.8f, 1f);
	
	/**
	 * Degrees per second added to rotation; update bleeds off 25% of it per second, e.g. 400 at
	 * delta 0.1 drops to 390.
	 */
	public float spin;
	private float lifeLimit = 3f;
	private float speed = 1f;
	private TileProbe bounds;
	public TextureAtlas.AtlasRegion frame;
	
	public Bouncer(GameWorld w) {
		super(w.cameraBounds);
		hitBox.setPosition(0f, 0f);
		// The probe traces each step's movement against the world's tiles.
		this.bounds = new TileProbe(0f, 0f, w.tileWalker);
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		rotation += spin * delta;
		spin -= spin * delta * 0.25f;
		
		// Stops being active after lifeLimit (3) but stays in play until age 20 or position.y
		// below 0.
		if(elapsed >= lifeLimit)
			active = false;
		
		if(elapsed >= 20 || position.y < 0f)
			remove();
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		// After the base deactivation, velocity.x is set to 1, so horizontal travel nearly stops.
		velocity.x = 1f;
	}
	
	@Override
	public final void onUpdate(float delta) {
		delta *= speed;
		
		velocity.y += world.gravity * delta * 0.35f;
		
		// The next position is built in tmpVectorB first so the probe can trace the segment from
		// the current position.
		tmpVectorB.set(position);
		tmpVectorB.add(velocity.x * delta, velocity.y * delta);
		
		bounds.trace(position.x, position.y, tmpVectorB.x, tmpVectorB.y);
		// A solid hit reflects velocity.y and keeps 35%, e.g. -100 becomes 35; the body still
		// moves to the traced end point.
		if(bounds.hit) {
			if(bounds.isSolid())
				velocity.y = -velocity.y * 0.35f;
		}
		
		position.set(tmpVectorB);
		// speed resets every step, so setSpeedFactor must be called each frame to keep a slowdown.
		speed = 1f;
	}
	
	@Override
	public final void drawAt(Batch batch, float x, float y) {
		if(world.enabled)
			batch.setColor(0.2f, 0.2f, 0.2f, 1f);
		else
			batch.setColor(Color.WHITE);
		
		SpriteDrawing.drawPackedCentered(batch, currentFrame(), x, y, 1f, 1f, rotation);
	}
	
	@Override
	public final boolean hasEffect()  {
		return !isStuck();
	}
	
	@Override
	public final void drawOverlayAt(SpriteBatch batch, float x, float y) {
		// Alpha is (0.75 * sin(rotation / 2))^2, e.g. rotation 180 gives 0.5625.
		float b = 0.75f * MathUtils.sinDeg(rotation * 0.5f);
		b *= b;
		if(b < 0f) b = 0f;
		if(b > 1f) b = 1f;
		
		if(world.enabled)
			batch.setColor(bounceTint.r, bounceTint.g, bounceTint.b, b);
		else
			batch.setColor(1f, 1f, 1f, b);
		
		// Size is alpha times 8, so 0.5625 draws at 4.5; the overlay turns opposite to the body at
		// half its rate.
		b *= 8f;
		SpriteDrawing.drawPackedCentered(batch, frame, x, y, b, b, -rotation * 0.5f);
	}
	
	@Override
	public final TextureAtlas.AtlasRegion selectFrame(Array<TextureAtlas.AtlasRegion> frames) {
		// The frame array must hold at least five regions.
		return frames.get(4);
	}

	@Override
	public final float getDrawSize() {
		return 2f;
	}
	
	@Override
	public final void reset() {
		super.reset();
		// type is set after super.reset so the base reset cannot overwrite it.
		type = 2;
	}

	@Override
	public final void setSpeedFactor(float v) {
		speed = v;
	}
}
