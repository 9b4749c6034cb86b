package com.dorsavo.packing;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.glutils.c;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.k;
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
	public c frameBuffer = new c(k.b.RGBA8888, (int) width,(int) height);

	public m batch =   new m(frameBuffer.e());
			
	private Matrix4 projection;
	
	
	public OffscreenBuffer() {
		batch.a(false, true);
		j cam = new j(width, height) ;
		// The projection is taken once here from a camera of the initial width and height.
		projection = new Matrix4(cam.f);
	}

	/**
	 * Applies the buffer's projection matrix to the given batch.
	 */
	public final void applyProjection(a batch) {
		batch.a(projection);
	}
}
