package com.dorsavo.packing;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Matrix4;

/**
 * A frame buffer with a flipped texture region of its contents
 * and a matching projection matrix.
 *
 */
public final class OffscreenBuffer  {
	
	public float width = 64f;
	public float height = 64f;
	
	/**
	 * Sized from the 64 x 64 field initializers. Changing width or height later does not resize
	 * the frame buffer.
	 */
	public FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) width,(int) height, false);

	public TextureRegion batch =   new TextureRegion(frameBuffer.getColorBufferTexture());
			
	private Matrix4 projection;
	
	
	public OffscreenBuffer() {
		batch.flip(false, true);
		OrthographicCamera cam = new OrthographicCamera(width, height) ;
		// The projection is taken once here from a camera of the initial width and height.
		projection = new Matrix4(cam.combined);
	}

	/**
	 * Applies the buffer's projection matrix to the given batch.
	 */
	public final void applyProjection(Batch batch) {
		batch.setProjectionMatrix(projection);
	}
}
