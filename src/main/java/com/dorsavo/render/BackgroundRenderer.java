/*
 * Keeps the ShapeRenderer passed to its constructor, along with a Color constant for an opaque
 * mid-grey that every instance shares.
 */
package com.dorsavo.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class BackgroundRenderer {

	// /////// SHARED RESOURCES ///////
	private static final Color BACKGROUND = new Color(0.25f, 0.25f, 0.25f, 1);
	// /////// SHARED RESOURCES ///////

	private ShapeRenderer renderTarget;

	public BackgroundRenderer(ShapeRenderer renderTarget) {
		this.renderTarget = renderTarget;
	}
}
