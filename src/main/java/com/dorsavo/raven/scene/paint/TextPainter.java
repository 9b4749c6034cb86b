/*
 * Fading text action that draws a string at a fixed position each frame, with the font colored by
 * the fade's current alpha.
 */
package com.dorsavo.raven.scene.paint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.scene.ActionType;
import com.dorsavo.raven.action.FadeAction;
import com.dorsavo.tint.TintStack;

public class TextPainter extends FadeAction {
	protected String text;
	protected BitmapFont font;

	protected Color color;
	protected float wrapWidth;
	protected float textHeight;
	protected int alignment;

	public TextPainter(String text, BitmapFont font, Color color, final float y) {
		// The short form centers the text at x 640 with alignment 1, which is Align.center in
		// libGDX, and uses a time of 0.5.
		this(text, font, color, 640.0f, y, 1, 0.5f);
	}
	public TextPainter(String text, BitmapFont font, Color color, final float wrap, final float y, int align, final float time) {
		super(time, 0.5f);
		this.text = text;
		this.font = font;
		this.color = color;
		wrapWidth = wrap;
		textHeight = y;
		alignment = align;
		this.type = ActionType.TEXT;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, TintStack tints) {
		float alpha = getAlpha();

		batch.begin();
		// The font object keeps this color after the draw, so any other code drawing with the same
		// font starts from it.
		font.setColor(color.r, color.g, color.b, alpha);
		// BitmapFont.draw takes wrapWidth as x and textHeight as y, aligned on x with target width
		// 0 (a wrap at width 0 would break the text after every letter).
		font.draw(batch, text, wrapWidth, textHeight, 0, alignment, false);
		batch.end();
	}

	@Override public void reset() {}
}
