/*
 * Picker rectangle for one brush; getWidth and getHeight return the raw size times scale.
 */
package com.dorsavo.raven.editor.brush;

public final class BrushLayout {
	
	public Brush brush;
	public float x;
	public float y;
	public float baseX;
	public float baseY;
	
	float width;
	float height;
	
	public float scale = 1f;
	
	public final float getWidth() {
		return width * scale;
	}
	
	public final float getHeight() {
		return height * scale;
	}
}
