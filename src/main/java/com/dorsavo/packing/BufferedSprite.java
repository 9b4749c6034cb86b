package com.dorsavo.packing;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.glutils.c;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.math.Matrix4;

/**
 * Encapsulation of a frame buffer shown through a sprite.
 *
 */
public final class BufferedSprite  {
	
	public c buffer; 
	public j sprite = null;
 	public Matrix4 projection;
	
	public BufferedSprite(int w, int h) {
		buffer = new c(k.b.RGBA8888, w, h);
		m  region = new m(buffer.e());
		region.a(false, true);
		sprite = new j(region);
		sprite.d(0f, 0f);
	    sprite.a(w, h);
	    
		com.badlogic.gdx.graphics.j   cam = new com.badlogic.gdx.graphics.j(w, h) ;
		
		// cam.a is set to half the size before cam.a() runs and the projection is copied. Example:
		// w 128 gives 64.
		cam.a.a(w * .5f, h * .5f, 0);
		cam.a();
		projection = new Matrix4(cam.f);
	}
	
	public final void render(a batch) {
		
		 
		  batch.a(projection);
	        batch.a();
	        buffer.b();
	}
	
	public static void beginAlphaBlend(a batch) {
   	     // Must be paired with endAlphaBlend, which restores additive equations and the 770, 771
   	     // batch pair.
   	     batch.e();
	    	// GL_ZERO, GL_ONE, GL_ZERO, GL_ONE_MINUS_SRC_ALPHA
	    	e_2.h.glBlendFuncSeparate(0, 1, 0, 771);
	    	// GL_FUNC_ADD for color, GL_FUNC_REVERSE_SUBTRACT for alpha
	    	e_2.h.glBlendEquationSeparate(32774, 32779);
	    }
	    
    public static void endAlphaBlend(a batch) {
        batch.b();
    	c.d();
        // GL_FUNC_ADD for color and alpha
        e_2.h.glBlendEquationSeparate(32774, 32774);
        batch.a(
        770,
        771);
    }	

}
