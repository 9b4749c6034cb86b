/*
 * Shows a text label that follows a world marker on screen, fading in, holding and fading out
 * across the action's duration. The constructor builds a MirroredGauge with empty text and zero
 * alpha. The first act call fills in the text, and every act call sets alpha from the elapsed time
 * and moves the label to the marker's projected position. reset mirrors the label by the marker's
 * open flag, draw renders it, and markDone jumps time to the start of the fade-out.
 */
package com.dorsavo.raven.action;


import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
public final class FloatingTextAction extends com.dorsavo.raven.action.Action {
	private float fadeIn = 0.3F;
	private float fadeOut = 0.3F;
	private com.dorsavo.raven.world.Marker marker;
	private java.lang.CharSequence text;
	private boolean needsInit = true;
	private com.dorsavo.ui.gauge.MirroredGauge label;

	public FloatingTextAction(com.dorsavo.raven.world.Marker marker, java.lang.CharSequence text, NinePatch font, BitmapFont region, Color color) {
		super();
		this.marker = marker;
		this.text = text;
		this.label = new com.dorsavo.ui.gauge.MirroredGauge(font, region, color, marker.tint, "", 180, false);
		// Starts invisible, so nothing shows before the first act call sets a real alpha.
		this.label.setAlpha(0);
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		// The CharSequence is turned into a String on the first act call rather than in the
		// constructor, so its contents are read as they stand when the action starts.
		if (this.needsInit) {
			this.needsInit = false;
			this.label.setText(this.text.toString());
		}
		// For example, at time 0.15 alpha is 0.15 / 0.3 = 0.5, and with duration 2 at time 1.85 it
		// is (2 - 1.85) / 0.3 = 0.5.
		if (this.time < this.fadeIn) {
			this.label.setAlpha((this.time / this.fadeIn));
		} else {
			if (this.time > (this.duration - this.fadeOut)) {
				this.label.setAlpha(((this.duration - this.time) / this.fadeOut));
			} else {
				this.label.setAlpha(1);
			}
		}
		com.dorsavo.raven.world.Marker marker = this.marker;
		// Projects the marker's visual position, shifted by its bounds' x and y, through the world
		// projector with marker.center. This is done on every act call so the label tracks a
		// moving marker.
		Vector2 position = marker.world.projector.project((marker.visuals.position.x + marker.getBounds().x), (marker.visuals.position.y + marker.getBounds().y), marker.center);
		this.label.setOffset(position.x, position.y);
	}

	@Override
	public final void reset() {
		this.label.setMirrored((!this.marker.open));
	}

	@java.lang.Override
	public final void draw(SpriteBatch batch, com.dorsavo.tint.TintStack tints) {
		this.label.render(batch, tints);
	}

	@java.lang.Override
	public final void markDone() {
		// Skips ahead to the fade-out instead of ending abruptly.
		if (this.time < (this.duration - this.fadeOut)) {
			this.time = (this.duration - this.fadeOut);
		}
	}
}
