/*
 * Animated grayscale for shape drawing: advance steps a phase from 0 toward 1 and wraps, drawBox
 * opens the ShapeRenderer with that gray, and drawGrid adds striped rectangles.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dorsavo.packing.ScreenBounds;

public final class ScanlineEffect {
	private float phase = 0f;
	ScreenBounds clipper;

	public ScanlineEffect(final ScreenBounds clip) {
		this.clipper = clip;
	}

	public final void advance() {
		phase += 0.05f;
		if (phase >= 1.0f) {
			phase = 0;
		}
	}

	public final void drawBox(final ShapeRenderer shapes, boolean activetile) {
		// Starts the renderer without ending it; the caller must draw and call end.
		shapes.begin(activetile ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line);
		shapes.setColor(phase, phase, phase, 1f);
	}

	public final void drawGrid(final ShapeRenderer shapes, float right) {
		for (int i = -1; i < 100; i+=2) {
			if (clipper.isXVisible(right)) shapes.rect(right, i*20f, 10f, 20f);
		}
	}
}
