/*
 * Holds the geometry, colors and flags for one beveled rectangle with a centered text label, which
 * GameHud.draw reads to render edge quads, an inner gradient and the text. setBounds copies a
 * Rectangle, fixes the corner inset at 8 and then calls setAlpha(1), so every color is rebuilt at
 * full opacity. reset keeps the left, right and top-edge flags on and turns off the bottom edge,
 * glow and label.
 */
package com.dorsavo.raven.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;

public class BevelButton
{
	public BitmapFont font;
	public String text;
	public float left, bottom, width, height, cornerSize;
	public GlyphLayout sprite;
	public Color shadowColor = new Color();
	public Color highlightColor = new Color();
	public Color darkBorderColor = new Color();
	public Color lightBorderColor = new Color();
	public Color glowColor = new Color();
	public Color fillColor = new Color();
	public Color tintColor = new Color();
	/**
	 * GameHud.draw uses this as the alpha of the label font, not as a speed.
	 */
	public float fadeSpeed = 0.2f;
	public boolean hasLeftEdge = true, hasRightEdge = true, hasBottomEdge = true,
			hasTopEdge = true;
	public boolean hasGlow = true;
	public boolean hasSprite = true;
	/** opacity of the component */
	public float alpha = 0;

	public BevelButton(BitmapFont font, String string)
	{
		this.sprite = new GlyphLayout();
		this.font = font;
		text = string;
	}
	public final void reset()
	{
		hasLeftEdge = true;
		hasRightEdge = true;
		hasBottomEdge = false;
		hasTopEdge = true;
		hasGlow = false;
		hasSprite = false;
	}
	public final void setBounds(Rectangle bounds)
	{
		float x = bounds.x;
		float y = bounds.y;
		float w = bounds.width;
		float h = bounds.height;
		this.left = x;
		this.bottom = y;
		this.width = w;
		this.height = h;
		
		cornerSize = 8;
		
		this.setAlpha(1);
	}
	/**
	 * Each color keeps its own base alpha scaled by the opacity; for example, alpha 0.5 gives
	 * fillColor alpha 0.25 and glowColor alpha 0.4. The colors are rewritten in place, so any code
	 * holding these Color objects sees the change.
	 */
	public final void setAlpha(float alpha)
	{
		this.alpha = alpha;
		
		// reset all the colors
		shadowColor.set(0.4f, 0.4f, 0.4f, 1 * alpha);
		highlightColor.set(0.9f, 0.9f, 0.9f, 1 * alpha);
		darkBorderColor.set(0.2f, 0.2f, 0.2f, 1 * alpha);
		lightBorderColor.set(0.9f, 0.9f, 0.9f, 1 * alpha);
		glowColor.set(1, 1, 1, 0.8f * alpha);
		fillColor.set(0.6f, 0.6f, 0.6f, 0.5f * alpha);
		tintColor.set(0.4f, 0.4f, 0.4f, 0.25f * alpha);
	}
}
