/*
 * Fills a rectangle with all four corners cut off, shading it from one colour per corner. It
 * writes eight cut points into shared static buffers and passes six triangles to a TintStack. Each
 * call overwrites the buffer values set by the previous one.
 */
package com.dorsavo.patch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.tint.TintStack;

public final class PatchRenderer
{
	private static Vector2[] points = new Vector2[8];
	private static Color[] colors = new Color[8];
	
	static {
		for (int i = 0; i < 8; ++i) {
			points[i] = new Vector2();
			colors[i] = new Color();
		}
	}
	
	/**
	 * Draws a rect with cut corners as six triangles.
	 *
	 * Each cut point takes a colour blended between the two corner colours along its edge.
	 */
	public static void drawPatch (TintStack stack, float x, float y, float width, float height, float patchWidth, float patchHeight, Color colorViewFromBottomLeft,
			Color colorViewFromTopLeft, Color colorViewFromTopRight, Color colorViewFromBottomRight) {

		// These are the fractions of each side taken by a cut; with width 100 and patchWidth 10,
		// the bottom cut point near the left gets 90% of the bottom-left colour and 10% of the
		// bottom-right.
		float blXFactor = patchWidth / width;
		float blYFactor = patchHeight / height;
		
		// Blending is switched on so colour alpha takes effect, and it is left on after the call.
		Gdx.gl.glEnable(GL20.GL_BLEND);

		// Left-side cut points
		points[0].x = x + patchWidth;
		points[0].y = y;
		colors[0].set(colorViewFromBottomLeft).lerp(colorViewFromBottomRight, blXFactor); // Bottom
		points[1].x = x;
		points[1].y = y + patchHeight;
		colors[1].set(colorViewFromBottomLeft).lerp(colorViewFromTopLeft, blYFactor); // Left
		points[2].x = x;
		points[2].y = y + height - patchHeight;
		colors[2].set(colorViewFromTopLeft).lerp(colorViewFromBottomLeft, blYFactor); // Left
		points[3].x = x + patchWidth;
		points[3].y = y + height;
		colors[3].set(colorViewFromTopLeft).lerp(colorViewFromTopRight, blXFactor); // Top
		
		// Right-side cut points
		points[4].x = x + width - patchWidth;
		points[4].y = y + height;
		colors[4].set(colorViewFromTopRight).lerp(colorViewFromTopLeft, blXFactor); // Top
		points[5].x = x + width;
		points[5].y = y + height - patchHeight;
		colors[5].set(colorViewFromTopRight).lerp(colorViewFromBottomRight, blYFactor); // Right
		points[6].x = x + width;
		points[6].y = y + patchHeight;
		colors[6].set(colorViewFromBottomRight).lerp(colorViewFromTopRight, blYFactor); // Right
		points[7].x = x + width - patchWidth;
		points[7].y = y;
		colors[7].set(colorViewFromBottomRight).lerp(colorViewFromBottomLeft, blXFactor); // Bottom
		
		// Two triangles cover each band: points 0, 1, 6 and 7 bound the bottom band, 1, 2, 5 and 6
		// the middle, and 2, 3, 4 and 5 the top; the points run clockwise from 0 on the bottom
		// edge.
		addTriangle(stack, 0, 1, 6);
		addTriangle(stack, 0, 6, 7);
		
		addTriangle(stack, 1, 5, 6);
		addTriangle(stack, 1, 2, 5);
		
		addTriangle(stack, 2, 3, 4);
		addTriangle(stack, 2, 4, 5);
	}
	
	private static void addTriangle (TintStack stack, int i1, int i2, int i3) {
		stack.triangle(points[i1].x, points[i1].y, points[i2].x, points[i2].y, points[i3].x, points[i3].y, colors[i1], colors[i2], colors[i3]);
	}
}
