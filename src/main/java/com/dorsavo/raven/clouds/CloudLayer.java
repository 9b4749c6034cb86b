package com.dorsavo.raven.clouds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;

/**
 * maintains a collection of random clouds which are
 * centered in the middle of a view of 1280 x 720
 */
public final class CloudLayer {
	/**
	 * the list of clouds
	 */
	private Array<Cloud> clouds = new Array<Cloud>();
	
	/**
	 * the current color for this 
	 * particular cloud layer
	 */
	public transient Color color = new Color(1f, 1f, 1f, 1f);
	
	/**
	 * the list of texture regions
	 */
	private transient Array<TextureAtlas.AtlasRegion> textures = new Array<TextureAtlas.AtlasRegion>();
	
	/**
	 * the paralax value, pretty much the 
	 * scale factor when moving the camera
	 */
	private float paralax = 1f;
	
	/**
	 * helper vectors
	 */
	private static Vector2 tmpVect1 = new Vector2(), tmpVect2 = new Vector2();
	
	/**
	 * constructs an empty cloud layer
	 */
	public CloudLayer(){
		
	}
	
	/**
	 * calls runLogic on all clouds
	 * @param delta time since last cycle
	 */
	public final void runLogic(float delta){
		//check all clouds
		for (Cloud cl : clouds){
			//call the individual logic
			cl.runLogic(delta);
		}
	}
	
	/**
	 * removes all clouds for this
	 */
	public final void clear(){
		//remove all clouds
		clouds.clear();
	}
	
	/**
	 * sets the paralax value for the application 
	 * of x values
	 * @param p the paralax value
	 */
	public final void setParalax(float p){
		//set paralax
		paralax = p;
	}
	
	/**
	 * renders all clouds given an x and y scroll value
	 * each cloud is scrolled by this's paralax value times the x
	 * param and by the plain y param
	 * @param batch the sprite batch
	 * @param x the shift x, to be affected by paralax
	 * @param y the shift y
	 */
	public final void render(Batch batch, float x, float y){
		//adjust and set positions, texture, rotation for all clouds
		x *= paralax;
		
		//iterate over all clouds
		for (Cloud cl : clouds){
			//check active
			if (cl.isActive()){
				//get region
				TextureAtlas.AtlasRegion r = textures.get(cl.textureIndex);
				
				//get the x and y
				float xp = cl.getX() + x, yp = cl.getY() + y;
				
				//check x and y
				if (textureOnScreen(r, xp, yp)){
					//set color
					batch.setColor(color.r, color.g, color.b, color.a * cl.getAlpha());
					
					//draw packed texture
					SpriteDrawing.drawPackedAt(batch, r, xp, yp, 0);
				}
			}
		}
	}
	
	/**
	 * helper to check texture screen location before rendering
	 * @param r a reference to the texture region
	 * @param x the rendering x
	 * @param y the rendering y
	 * @return true if the texture is on the screen and false otherwise
	 */
	private boolean textureOnScreen(TextureAtlas.AtlasRegion r, float x, float y){
		//width
		float w = 1280, h = 720;
		
		//check x and y with respect to size
		return (x + r.getRegionWidth() > 0f && x < w && y + r.getRegionHeight() > 0f && y < h);
	}
	
	/**
	 * this should be called when the background texture atlas
	 * has been loaded and when the position of this is
	 * completely decided
	 */
	public final void init(){
		//check all clouds
		for (Cloud cl : clouds){
			//let it initialize
			cl.init();
		}
	}
	
	/**
	 * estimates the radius of a texture region
	 * @param r the region
	 * @return the estimated radius
	 */
	private float estimateTextureRadius(TextureAtlas.AtlasRegion r){
		// Half the diagonal of a width by height box: 200 by 100 gives about 111.8.
		return (float)Math.sqrt(r.getRegionWidth() * r.getRegionWidth() * 0.25f + r.getRegionHeight() * r.getRegionHeight() * 0.25f);
	}
	
	/**
	 * spawns an addition cloud
	 * @param x the x spawning location (will be reverse shifted by parlax)
	 * @param y the y spawning location
	 */
	public final void addRandomCloud(float x, float y){
		//reverse paralax
		x = reverseParalax(x);
		
		//create cloud
		Cloud cl = new Cloud();
		// Textures must be added before any cloud is spawned, since the size lookups below index
		// into textures with this value.
		cl.textureIndex = this.getRandomTextureIndex();
		
		//center
		x -= getCloudW(cl) * 0.5f;
		// This centers the cloud on the given point: an x of 500 with a width of 200 gives 400.
		y -= getCloudH(cl) * 0.5f;
		
		//set position
		cl.setX(x);
		cl.setY(y);
		
		//give both 
		cl.setDest(x, y);
		// Destination and original both equal the position, so the new cloud starts at rest.
		cl.setOriginalPos(x, y);
		
		//add new cloud
		clouds.add(cl);
	}
	
	/**
	 * reverses an x shift caused by paralax; only positions
	 * right of 640 are shifted
	 * @param x the position of the event
	 * @return the x with paralax negated
	 */
	private float reverseParalax(float x){
		//get displacement from middle
		float rx = 640 - x;
		
		//stop displacement
		if (rx > 0){
			// Only x to the right of 640 is shifted. With paralax 1.12, an x of 1000 gives rx of
			// -360 and a result of 1043.2; any x up to 640 is returned unchanged.
			rx = 0;
		}
		
		//calculate shift
		x -= rx * (paralax - 1f);
		
		//return x
		return x;
	}
	
	/**
	 * pushes the clouds a given x,y location towards a min and max
	 * distance. the clouds not in the range will not be affected.
	 * @param x the x of the center spawn
	 * @param y the y of the center spawn
	 * @param min the minimum distance
	 * @param max the maximum distance
	 * @param immediate whether to also move the clouds' current
	 * position instead of only their destination
	 */
	public final void pushAway(float x, float y, float min, float max, boolean immediate){
		//process x
		x = reverseParalax(x);
		
		//create first vector
		Vector2 vCenter = tmpVect1.set(x, y);
		
		//check all clouds
		for (Cloud cl : clouds){
			//get texture
			float quadx = 0.5f * getCloudW(cl);
			float quady = 0.5f * getCloudH(cl);
			// The gap from the cloud's edge must lie strictly between min and max; clouds whose
			// edge is closer than min are not moved.
			float radius = estimateTextureRadius(textures.get(cl.textureIndex));
			
			//get center of cloud
			Vector2 ce = tmpVect2.set(cl.getXBeforeRandomMotion() + quadx, cl.getYBeforeRandomMotion() + quady);
			
			//get the distance
			float d = ce.sub(vCenter).len();
			
			//check the distance
			if (d - radius < max && d - radius > min){
				//copy distance
				ce.nor().scl(radius + max).add(vCenter);
				
				//we have a new destination
				cl.setDest(ce.x - quadx, ce.y - quady);
				
				//also move the current position
				if (immediate){
					//set position
					cl.setX(ce.x - quadx);
					// Without immediate, only the destination changes and moveTowardsTarget glides
					// the cloud there.
					cl.setY(ce.y - quady);
				}
			}
		}
	}

	/**
	 * fades out any clouds located overlapping 
	 * the given x and y. it is assumed that x 
	 * and y are in global coordinates.
	 * @param x the global x of a click
	 * @param y the global y of a click
	 * @param radius the radius (global) to check for overlaps
	 * @param immediate whether to just remove the clouds immediately
	 */
	public final void fadeOutCloudsInRadius(float x, float y, float radius, boolean immediate){
		//reverse paralax
		x = reverseParalax(x);
		
		//set location
		tmpVect1.set(x, y);
		
		//check all clouds
		for (Cloud cl : clouds){
			//get texture radius
			float tradius = estimateTextureRadius(textures.get(cl.textureIndex));
			
			//transform cloud position to center
			tmpVect2.set(
					 cl.getX() + 0.5f * getCloudW(cl),
					 cl.getY() + 0.5f * getCloudH(cl));
			
			//check distance
			if (tmpVect2.sub(tmpVect1).len() - tradius < radius){
				//fade out
				cl.fadeOut(immediate);
			}
		}
	}
	
	/**
	 * deletes the closest cloud immediately to the position of the given transformed x and y values
	 * @param x the x of a given position in pixels
	 * @param y the y of a given position in pixels
	 */
	public final void removeClosestCloud(float x, float y){
		//process x
		x = reverseParalax(x);
		
		//get "least" cloud distance
		float leastd = Float.MAX_VALUE;
		// best stays null for an empty layer, and then nothing is removed. Inactive clouds are
		// also candidates.
		Cloud best = null;
		
		//place position in tmpVect1
		tmpVect1.set(x, y);
		
		//check all clouds
		for (Cloud cl : clouds){
			//get the distance
			tmpVect2.set(
					 cl.getX() + 0.5f * getCloudW(cl),
					 cl.getY() + 0.5f * getCloudH(cl));
			
			//get the distance
			float d = tmpVect2.sub(tmpVect1).len();
			
			//check distances
			if (d < leastd){
				// Strict comparison lets the first of several equally close clouds win.
				best = cl;
				leastd = d;
			}
		}
		
		//remove best, if it exists
		if (best != null){
			clouds.removeValue(best, true);
		}
	}
	
	/**
	 * helper method to get the width that a given cloud uses
	 * @param cl the cloud to check
	 * @return the width that that cloud uses
	 */
	private float getCloudW(Cloud cl){
		//get texture
		TextureAtlas.AtlasRegion r = textures.get(cl.textureIndex);
		
		//return width
		return r.getRegionWidth();
	}
	
	/**
	 * helper method to get the height that a given cloud uses
	 * @param cl the cloud to check
	 * @return the height that that cloud uses
	 */
	private float getCloudH(Cloud cl){
		//get texture
		TextureAtlas.AtlasRegion r = textures.get(cl.textureIndex);
		
		//return height
		return r.getRegionHeight();
	}
	
	/**
	 * adds a texture region to the cloud layer
	 * @param texture the given texture
	 */
	public final void addTexture(TextureAtlas.AtlasRegion texture){
		//add texture
		textures.add(texture);
	}
	
	/**
	 * helper method to get a random texture
	 * @return a random index into the texture list
	 */
	private int getRandomTextureIndex(){
		// Clouds keep only textureIndex, and textures are transient, so textures must be re-added
		// in the same order for loaded clouds to keep their look.
		return MathUtils.random(0, textures.size - 1);
	}
}
