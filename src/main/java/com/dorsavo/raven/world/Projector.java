package com.dorsavo.raven.world;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class Projector {
	/** A scratch vector. */
	private Vector3 scratch = new Vector3();
	/** Camera to project. */
	private Camera camera;
	/** Viewport space helper. */
	private Camera viewport;

	/**
	 * Construct a new unprojector.
	 */
	public Projector(Camera c, Camera v) {
		this.camera = c;
		this.viewport = v;
	}

	/**
	 * Convert screen point to world, with y flipped against a height of 720.
	 * @param target the vector output
	 */
	public final Vector2 project(float screenX, float screenY, Vector2 target) {
		// Unprojects at depth 1 using the full screen size from Gdx.graphics as the viewport.
		this.camera.project(this.scratch.set(screenX, screenY, 1f), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.viewport.unproject(this.scratch);
		// The y value is flipped against 720: 100 becomes 620.
		return target.set(this.scratch.x, 720.0F - this.scratch.y);
	}
}
