package com.dorsavo.raven.clouds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.Texture;

/**
 * holds the repeating day and night sky textures
 * and the amount they are panned
 */
public final class SkyTextures {
	/**
	 * the amount that the sky texture is panned
	 */
	public float 
		offsetX = 0f, 
		offsetY = 0f;
	
	/**
	 * the day sky
	 */
	public Sprite dayTexture;
	
	/**
	 * the night sky
	 */
	public Sprite nightTexture;
	
	/**
	 * @param texture the texture to scroll
	 * @param speed the scrolling speed
	 */
	public static void scrollTexture(Sprite texture, float speed){
		//calculate offset
		float current = (texture.getWidth() / texture.getHeight());
		
		//get offset
		float offset = speed / texture.getWidth();
		
		//update offset
		texture.setU(offset);
		texture.setU2(current + offset);
	}
	
	/**
	 * utility method for loading a repeating texture to be scrolled
	 * @param path the path of the texture file
	 * @return the TextureRegion that will repeat once scrolled
	 */
	private static Sprite loadTexture(String path){
		//create texture, set texture filter to linear and repeat horizontally
		Texture texture = new Texture(Gdx.files.internal(path));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Only the first wrap setting is Repeat, so scrolling wraps along that axis while the
		// other axis clamps at the edge.
		texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		
		//create texture region
		Sprite result = new Sprite(texture, texture.getWidth(), texture.getHeight());
		
		//size the region to 1280 x 360
		result.setSize(1280f, 360f);
		
		//initial texture offset
		result.setOrigin(0f, 0f);
		
		result.setPosition(0f, 360f);
		
		//return result
		return result;
	}
	
	/**
	 * constructs the cloud textures for day and night
	 */
	public SkyTextures(){
		//initialize texture
		dayTexture = loadTexture("ui/skyBackgroundDay.png");
		nightTexture = loadTexture("ui/skyBackgroundNight.png");
	}
	
	/**
	 * releases the day and night sky textures
	 */
	public void dispose(){
		dayTexture.getTexture().dispose();
		nightTexture.getTexture().dispose();
	}
}
