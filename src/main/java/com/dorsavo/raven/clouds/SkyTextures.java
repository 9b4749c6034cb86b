package com.dorsavo.raven.clouds;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.m;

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
	public j dayTexture;
	
	/**
	 * the night sky
	 */
	public j nightTexture;
	
	/**
	 * @param texture the texture to scroll
	 * @param speed the scrolling speed
	 */
	public static void scrollTexture(j texture, float speed){
		//calculate offset
		float current = (texture.c() / texture.d());
		
		//get offset
		float offset = speed / texture.c();
		
		//update offset
		texture.d(offset);
		texture.f(current + offset);
	}
	
	/**
	 * utility method for loading a repeating texture to be scrolled
	 * @param path the path of the texture file
	 * @return the TextureRegion that will repeat once scrolled
	 */
	private static j loadTexture(String path){
		//create texture, set texture filter to linear and repeat horizontally
		m texture = new m(e_2.e.b(path));
		texture.b(m.a.Linear, m.a.Linear);
		// Only the first wrap setting is Repeat, so scrolling wraps along that axis while the
		// other axis clamps at the edge.
		texture.b(m.b.Repeat, m.b.ClampToEdge);
		
		//create texture region
		j result = new j(texture, texture.b(), texture.d());
		
		//size the region to 1280 x 360
		result.a(1280f, 360f);
		
		//initial texture offset
		result.d(0f, 0f);
		
		result.b(0f, 360f);
		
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
}
