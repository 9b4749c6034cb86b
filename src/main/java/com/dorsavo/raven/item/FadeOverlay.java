/*
 * Draws a tinted nine-patch over the whole viewport, with an opacity that rises from 0 to 1 over
 * fadeDuration seconds and, after startReverse, falls back to 0 over reverseDuration. act advances
 * the timers and computes fadeAmount. draw reads that value, scales fadeColor's alpha by it, and
 * sets finished once forward time reaches fadeDuration. reset rewinds both directions so one
 * instance can be reused.
 */
package com.dorsavo.raven.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.n.dialog.ContinueDialog;

public final class FadeOverlay extends WidgetGroup {
	/**
	 * Shared by all instances so draw allocates no Color per frame; draw overwrites all four
	 * components before each use.
	 */
	private static Color scratchColor = new Color();
	/**
	 * Kept in [0, 1] by act; it multiplies fadeColor's alpha, and at exactly 0 draw skips
	 * rendering entirely.
	 */
	private float fadeAmount = 0.0F;
	public float fadeDuration = 0.25F;
	private float elapsed = 0.0F;
	private Color fadeColor = new Color(0.0F, 0.0F, 0.0F, 1.0F);
	public boolean reversing = false;
	public float reverseElapsed = 0.0F;
	public float reverseDuration = 0.25F;
	public boolean debugOutline = false;
	
	private Viewport area;
	private NinePatch region;
	public boolean finished = false;
	private String name;
	private boolean debugEnabled = false;
	private boolean loggedExtreme = false;
	
	public FadeOverlay(Viewport area, NinePatch region) {
		this.area = area;
		this.region = region;
		this.name = null;
	}
	
	public final void reset() {
		elapsed = 0.0F;
		reverseElapsed = 0.0F;
		reversing = false;
		finished = false;
		fadeAmount = 0.0F;
		loggedExtreme = false;
	}
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		// Clamp long frames so the fade does not jump
		if (delta > 0.25F) {
			delta = 0.25F;
		}
		
		// Logs every frame while the forward fade runs, then logs one time after it completes;
		// loggedExtreme guards that one-off, and reset clears it.
		if (debugEnabled) {
			if (elapsed < fadeDuration) {
				Gdx.app.log("CONTINUE_DEBUG", "Running logic: " + ContinueDialog.getMillisSinceTap());
			} else if (!loggedExtreme) {
				Gdx.app.log("CONTINUE_DEBUG", "Running logic (Xtreme): " + ContinueDialog.getMillisSinceTap());
				loggedExtreme = true;
			}
		}
		
		if (!this.reversing) {
			this.elapsed += delta;
			// Example: fadeDuration 0.5 and elapsed 0.2 give 0.4.
			this.fadeAmount = this.elapsed / this.fadeDuration;
			if (this.fadeAmount > 1.0F) {
				this.fadeAmount = 1.0F;
			}
		} else {
			this.reverseElapsed += delta;
			// The reverse always starts from 1, whatever the forward fade reached; reverseDuration
			// 0.25 and reverseElapsed 0.1 give 0.6.
			this.fadeAmount = 1.0F - this.reverseElapsed / this.reverseDuration;
			if (this.fadeAmount < 0.0F) {
				this.fadeAmount = 0.0F;
			}
		}
	}
	
	/**
	 * Only forward time counts, and startReverse leaves elapsed alone, so this stays true for the
	 * whole reverse.
	 */
	public final boolean isComplete() {
		return this.elapsed >= this.fadeDuration;
	}
	
	public final void startReverse() {
		this.reversing = true;
		this.reverseElapsed = 0.0F;
	}
	
	@Override
	public final void draw(Batch paramBatch, float parentAlpha) {
		// finished is set during draw, not act, so it flips only on a frame where the overlay is
		// actually drawn.
		if (isComplete()) {
			this.finished = true;
		}
		
		if (this.fadeAmount != 0.0F) {
			float width = area.getWorldWidth();
			float height = area.getWorldHeight();
			
			if (this.debugOutline) {
				SpriteDrawing.beginAdditive(paramBatch);
			}
			
			// With fadeColor alpha 1 and fadeAmount 0.4, the patch is drawn at alpha 0.4.
			paramBatch.setColor(scratchColor
					.set(this.fadeColor.r,
							this.fadeColor.g,
							this.fadeColor.b,
							this.fadeColor.a * this.fadeAmount));
			// NinePatch multiplies its own color with the batch color, so white leaves the batch
			// tint as the only tint.
			region.setColor(Color.WHITE);
			// Overdraw by a couple of pixels on each side to cover the whole area
			region.draw(
					paramBatch, -2.0F, -2.0F,
					width + 4.0F,
					height + 4.0F);
			// Restores opaque white so actors drawn after this one are not tinted.
			paramBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			
			if (this.debugOutline) {
				SpriteDrawing.endAdditive(paramBatch);
			}
		}
	}
	
	/**
	 * The alpha given here is the peak opacity, reached when fadeAmount is 1.
	 */
	public final void setColor(float red, float green, float blue, float alpha) {
		fadeColor.set(red, green, blue, alpha);
	}
}
