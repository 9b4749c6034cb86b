/*
 * Holds a nine-patch, a size, spacing, padding and four corner colors for a label.
 */
package com.dorsavo.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public final class LabelStyle {
	public NinePatch font;
	public float x, y, width, height, spacingX, spacingY;
	public Color colorBottomLeft = new Color();
	public Color colorTopLeft = new Color();
	public Color colorBottomRight = new Color();
	public Color colorTopRight = new Color();
	public float padLeft = 0, padTop = 0, padRight, padBottom;
	
	/**
	 * Copies the four colors into its own instances, so later changes to the arguments have no
	 * effect. Sets spacing to 16 and padding to left 8, top 5, right 5 and bottom 8; x and y stay
	 * 0.
	 */
	public LabelStyle(NinePatch font, float width, float height,
			Color colorBottomLeft,
			Color colorTopLeft,
			Color colorBottomRight,
			Color colorTopRight) {
		this.width = width;
		this.height = height;
		spacingX = 16;
		spacingY = 16;
		this.colorBottomLeft.set(colorBottomLeft);
		this.colorTopLeft.set(colorTopLeft);
		this.colorBottomRight.set(colorBottomRight);
		this.colorTopRight.set(colorTopRight);
		padLeft = 8;
		padTop = 5;
		padRight = 5;
		padBottom = 8;
		
		this.font = font;
	}
}
