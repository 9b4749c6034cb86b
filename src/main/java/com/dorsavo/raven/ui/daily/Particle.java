package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dorsavo.easing.Easing;

/**
 * A particle for a chest reward sprite.
 *
 */
public final class Particle implements Pool.Poolable, Comparable<Object>
{
	Array<TextureAtlas.AtlasRegion> frames;
	float frameTime = 0;
	// drawing state; 0 hides the particle
	int state = 1;
	// 0 loops the animation, 1 drives it by the state
	int mode;
	RewardCollector effect;
	byte layer;
	
	float x;
	float y;
	
	float startX;
	float startY;
	float targetX;
	float targetY;
	
	float originX;
	float originY;
	
	float velocityX;
	float velocityY;
	// seconds taken to rise from the start to the origin (spread) position
	float riseDuration = 0.42f;
	
	float age = 0;
	float lifeTime;
	
	// MISC ANIMATION INFO
	float bob = 0;
	float scale = 1;
	private float stateTime = 0;
	boolean alive;
	// 1 flies straight to the target, 2 steers depending on the distance
	int motion = 1;
	
	float depth = 0;
	
	@Override
	public int compareTo(Object o)
	{
		Particle p = (Particle) o;
		// Particles are ordered by depth, ascending. Equal depths return 0.
		return Float.compare(depth, p.depth);
	}
	
	/**
	 * Creates a particle.
	 */
	public Particle()
	{
		// This runs the same reset as the pool does on free, so a new particle starts alive and in state 0,
		// overriding the state initializer of 1.
		reset();
	}
	
	/**
	 * Updates the particles animation frame.
	 */
	final void updateFrame(float delta)
	{
		if (mode == 0)
		{
			// The animation loops at 24 frames per second and wraps to frame 0 once past the last
			// frame.
			frameTime += delta * 24;
			if ((int) frameTime >= frames.size)
				frameTime = 0;
		}
		else if (mode == 1)
		{
			final float risingTime = 1;
			if (state == 2 || state == 3)
			{
				stateTime += delta;
				float dt = stateTime / risingTime;
				if (dt > 1)
					dt = 1;
				// The particle rises for one second while bob eases to 20 and scale to 1.25. After
				// that, bob sinks 20 per second and scale returns to 1.
				if (stateTime < risingTime)
				{
					bob = Easing.easeOutSine(dt) * 20;
					scale = 1 + Easing.easeOutSine(dt) * 0.25f;
				}
				else
				{
					bob -= delta * 20;
					scale = 1;
				}
			}
			
			if (state == 2 || state == 4)
			{
				// The animation plays forward at 18 fps and holds the last frame. State 3 plays
				// backward and holds frame 0.
				frameTime += delta * 18;
				int frame = (int) frameTime;
				if (frame >= frames.size)
					frameTime = frames.size - 1;
			}
			else if (state == 3)
			{
				frameTime -= delta * 18;
				if (frameTime < 0)
					frameTime = 0;
			}
		}
	}
	
	/**
	 * Updates the particle position.
	 */
	final void updateMotion(float delta)
	{
		if (motion == 1)
		{
			// Damping scales with delta. At a delta of 0.02, speed drops by 10.5% before the
			// acceleration is added.
			velocityX -= velocityX * 5.25 * delta;
			velocityY -= velocityY * 5.25 * delta;
			
			tmpVector.set(targetX, targetY);
			tmpVector.sub(x, y);
			tmpVector.nor();
			
			velocityX += tmpVector.x * delta * 8000;
			velocityY += tmpVector.y * delta * 8000;
		}
		else if (motion == 2)
		{
			float d = 0;
			
			tmpVector.set(targetX, targetY);
			tmpVector.sub(x, y);
			// The length is read before tmpVector.nor() runs.
			d = tmpVector.len();
			tmpVector.nor();
			
			// Beyond 500 units, damping and acceleration are weaker; within 500 they rise to 8.25
			// and 16000.
			if (d > 500)
			{
				velocityX -= velocityX * 2.25 * delta;
				velocityY -= velocityY * 2.25 * delta;
				velocityX += tmpVector.x * delta * 5000;
				velocityY += tmpVector.y * delta * 5000;
			}
			else
			{
				velocityX -= velocityX * 8.25 * delta;
				velocityY -= velocityY * 8.25 * delta;
				velocityX += tmpVector.x * delta * 16000;
				velocityY += tmpVector.y * delta * 16000;
			}
		}
		else
		{
			return;
		}
		x += velocityX * delta;
		y += velocityY * delta;
	}
	
	@Override
	public void reset()
	{
		state = 0;
		alive = true;
		frameTime = 0;
		age = 0;
		layer = 0;
		bob = 0;
		stateTime = 0;
		scale = 1;
		motion = 1;
	}
	
	public void setOrigin(float ox, float oy)
	{
		originX = ox;
		originY = oy;
	}
	
	public void setTarget(float tx, float ty)
	{
		targetX = tx;
		targetY = ty;
	}
	
	public void setStartPosition(float sx, float sy)
	{
		startX = sx;
		startY = sy;
		
		x = sx;
		y = sy;
	}
	
	/**
	 * Every particle shares this vector, so each updateMotion call must finish with it before the
	 * next call starts.
	 */
	static final Vector2 tmpVector = new Vector2();
}
