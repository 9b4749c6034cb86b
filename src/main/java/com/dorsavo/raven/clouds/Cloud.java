package com.dorsavo.raven.clouds;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.motion.WobbleMotion;

/**
 * represents one of the clouds in the background
 */
public final class Cloud {
	/**
	 * transient locations and speed
	 */
	private transient float originalX, originalY, destX, destY, vx, vy;
	
	/**
	 * transient random movement
	 */
	private transient WobbleMotion randomMotion = new WobbleMotion();
	
	/**
	 * helper vector
	 */
	private static Vector2 tmp1 = new Vector2();
	
	/**
	 * the explicit location (not random)
	 */
	private float x, y;

	/**
	 * index for getting texture
	 */
	public int textureIndex;
	
	/**
	 * tracks how much the cloud has faded out
	 */
	private transient float fadeCnt = 0;
	
	/**
	 * tracks whether the cloud still exists
	 */
	private transient boolean active = true;
	
	/**
	 * tracks whether the cloud is fading out
	 */
	private transient boolean fadingOut = false;

	/**
	 * a new cloud
	 */
	public Cloud(){
		//configure motion
		randomMotion.scale = 25;
	}
	
	/**
	 * fades out the this
	 * @param immediate deactivate the cloud at once instead of fading it out
	 */
	public final void fadeOut(boolean immediate){
		//check whether fading out
		if (!immediate){
			fadingOut = true;
		}
		else{
			// fadeCnt is left unchanged. An inactive cloud is skipped by runLogic and by
			// CloudLayer.render but stays in the layer's list.
			active = false;
		}
	}
	
	/**
	 * this should be called when the background texture atlas
	 * has been loaded and when the position of this is
	 * completely decided. resets all original position
	 * and movement data.
	 */
	public final void init(){
		//set locations
		destX = x;
		// These fields are transient, so after loading only x, y and textureIndex are kept; they
		// are rebuilt here from x and y, which drops any pending destination.
		destY = y;
		originalX = x;
		originalY = y;
	}
	
	/**
	 * helper method to move towards the destination
	 * @param delta time since last call (a fixed step of 1/60 is used instead)
	 */
	private void moveTowardsTarget(float delta){
		//get the offset to the destination
		tmp1.set(destX, destY);
		// tmp1 is static and shared by every cloud, so clouds must not be updated from more than
		// one thread at once.
		tmp1.sub(x, y);
		
		//check the distance
		if (tmp1.len2() > 2.5f){
			//update velocity with a fixed 1/60 step
			vx += tmp1.x * 0.016666668f * 0.025f;
			// delta is ignored and a fixed 1/60 step is used, so speed depends on how often this
			// is called. An offset of 100 adds about 0.042 per call.
			vy += tmp1.y * 0.016666668f * 0.025f;
			
			//apply damping
			vx -= vx * 0.016666668f * 5.5f;
			// Each call removes 5.5/60, about 9.2 percent, of the velocity.
			vy -= vy * 0.016666668f * 5.5f;
			
			//move
			x += vx;
			y += vy;
		}
		else{
			//set dest to current
			destX = x;
			// The velocity is left as it is, so it resumes when a new destination is set farther
			// than 2.5 away.
			destY = y;
		}
	}
	
	/**
	 * performs logic on this cloud, specifically this cloud gets its 
	 * current location and destination and moves towards it
	 * @param delta time since last update
	 */
	public final void runLogic(float delta){
		//check active
		if (active){
			//move closer
			moveTowardsTarget(delta);
			
			//check fading out
			if (fadingOut){
				//increment
				fadeCnt += delta;
				
				//check fade count
				if (fadeCnt >= 1f){
					// Clamping at 1 keeps getAlpha from going below zero. The fade lasts one
					// second of summed delta.
					fadeCnt = 1f;
					fadingOut = false;
					active = false;
				}
			}
			
			//advance random motion
			randomMotion.advance(delta);
		}
	}
	
	/**
	 * sets the original position of this
	 * @param x cloud x
	 * @param y cloud y
	 */
	public final void setOriginalPos(float x, float y){
		originalX = x;
		originalY = y;
	}
	
	/**
	 * sets the destination of this
	 * @param x cloud x
	 * @param y cloud y
	 */
	public final void setDest(float x, float y){
		//set dest
		destX = x;
		destY = y;
	}
	
	/**
	 * gets the x without the effect of playing random motion
	 * @return the x without random motion
	 */
	public final float getXBeforeRandomMotion(){
		return x;
	}
	
	/**
	 * gets the y without the effect of playing random motion
	 * @return the y without random motion
	 */
	public final float getYBeforeRandomMotion(){
		return y;
	}
	
	/**
	 * gets the current x
	 * @return the current x
	 */
	public final float getX(){
		// This includes the wobble shift; pushAway uses the position before random motion instead.
		return x + randomMotion.shiftX;
	}
	
	/**
	 * gets the current y
	 * @return the current y
	 */
	public final float getY(){
		return y + randomMotion.shiftY;
	}
	
	/**
	 * sets the x of the cloud
	 * @param cx x value
	 */
	public final void setX(float cx){
		//set x
		x = cx;
	}
	
	/**
	 * sets the y of the cloud
	 * @param cy y value
	 */
	public final void setY(float cy){
		//set y
		y = cy;
	}
	
	/**
	 * @return the fadingOut
	 */
	public final boolean isFadingOut(){
		return fadingOut;
	}
	
	/**
	 * gets the current alpha, which is one minus 
	 * fadeCnt
	 * @return this's current alpha
	 */
	public final float getAlpha(){
		return 1f - fadeCnt;
	}
	
	/**
	 * checks whether this is still active
	 * @return true if this exists
	 */
	public final boolean isActive(){
		return active;
	}
}
