package com.dorsavo.raven.world;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.math.n;

public final class Projector {
	/** A scratch vector. */
	private n scratch = new n();
	/** Camera to project. */
	private com.badlogic.gdx.graphics.a_2 camera;
	/** Viewport space helper. */
	private com.badlogic.gdx.graphics.a_2 viewport;

	/**
	 * Construct a new unprojector.
	 */
	public Projector(com.badlogic.gdx.graphics.a_2 c, com.badlogic.gdx.graphics.a_2 v) {
		this.camera = c;
		this.viewport = v;
	}

	/**
	 * Convert screen point to world, with y flipped against a height of 720.
	 * @param target the vector output
	 */
	public final m screenToWorld(float screenX, float screenY, m target) {
		// Unprojects at depth 1 using the full screen size from e_2.b as the viewport.
		this.camera.b(this.scratch.a(screenX, screenY, 1f), 0, 0, e_2.b.a(), e_2.b.b());
		this.viewport.a(this.scratch);
		// The y value is flipped against 720: 100 becomes 620.
		return target.a(this.scratch.a, 720.0F - this.scratch.b);
	}
}
