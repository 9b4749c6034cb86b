/*
 * Small ShapeRenderer helpers for gradient or flat quads and plus-shaped markers; the renderer
 * must already be between begin and end.
 */
package com.dorsavo.patch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class ShapeDrawUtil
{
	public static void drawQuad(ShapeRenderer shape, float bl_x, float bl_y, float br_x, float br_y, float tr_x, float tr_y, float tl_x, float tl_y, Color colorViewFromBL, Color colorViewFromBR, Color colorViewFromTR, Color colorViewFromTL) {
		// The quad is split along the bottom-left to top-right diagonal, so colours are
		// interpolated within each triangle, not bilinearly across the whole quad.
		shape.triangle(bl_x, bl_y, br_x, br_y, tr_x, tr_y, colorViewFromBL, colorViewFromBR, colorViewFromTR);
		shape.triangle(bl_x, bl_y, tr_x, tr_y, tl_x, tl_y, colorViewFromBL, colorViewFromTR, colorViewFromTL);
	}
	
	public static void drawQuadSingleColor(ShapeRenderer shape, float bl_x, float bl_y, float br_x, float br_y, float tr_x, float tr_y, float tl_x, float tl_y, Color color) {
		drawQuad(shape, bl_x, bl_y, br_x, br_y, tr_x, tr_y, tl_x, tl_y, color, color, color, color);
	}
	
	public static void drawCross(float x, float y, float radius, ShapeRenderer shape) {
		// Each arm spans twice the radius, centred on x, y.
		shape.line(x - radius, y, x + radius, y);
		shape.line(x, y - radius, x, y + radius);
	}
}
