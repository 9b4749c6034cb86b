package com.dorsavo.packing;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Matrix4;

/**
 * Encapsulation of a frame buffer shown through a sprite.
 *
 */
public final class BufferedSprite  {
	
	public FrameBuffer buffer; 
	public Sprite sprite = null;
 	public Matrix4 projection;
	
	public BufferedSprite(int w, int h) {
		buffer = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
		TextureRegion  region = new TextureRegion(buffer.getColorBufferTexture());
		region.flip(false, true);
		sprite = new Sprite(region);
		sprite.setOrigin(0f, 0f);
	    sprite.setSize(w, h);
	    
		OrthographicCamera   cam = new OrthographicCamera(w, h) ;
		
		// cam.position is set to half the size before cam.update() runs and the projection is
		// copied. Example: w 128 gives 64.
		cam.position.set(w * .5f, h * .5f, 0);
		cam.update();
		projection = new Matrix4(cam.combined);
	}
	
	public final void render(Batch batch) {
		
		 
		  batch.setProjectionMatrix(projection);
	        batch.begin();
	        buffer.begin();
	}
	
	public static void beginAlphaBlend(Batch batch) {
   	     // Must be paired with endAlphaBlend, which restores additive equations and the 770, 771
   	     // batch pair.
   	     batch.flush();
	    	// GL_ZERO, GL_ONE, GL_ZERO, GL_ONE_MINUS_SRC_ALPHA
	    	Gdx.gl20.glBlendFuncSeparate(0, 1, 0, 771);
	    	// GL_FUNC_ADD for color, GL_FUNC_REVERSE_SUBTRACT for alpha
	    	Gdx.gl20.glBlendEquationSeparate(32774, 32779);
	    }
	    
    public static void endAlphaBlend(Batch batch) {
        batch.end();
    	FrameBuffer.unbind();
        // GL_FUNC_ADD for color and alpha
        Gdx.gl20.glBlendEquationSeparate(32774, 32774);
        batch.setBlendFunction(
        770,
        771);
    }	

}
