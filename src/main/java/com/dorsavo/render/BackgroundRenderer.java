package com.dorsavo.render;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.glutils.o;

/**
 * Holds its render target; BACKGROUND is one static instance shared by every renderer.
 */
public final class BackgroundRenderer {

	// /////// SHARED RESOURCES ///////
	private static final b_2 BACKGROUND = new b_2(0.25f, 0.25f, 0.25f, 1);
	// /////// SHARED RESOURCES ///////

	private o renderTarget;

	public BackgroundRenderer(o renderTarget) {
		this.renderTarget = renderTarget;
	}
}
