package com.dorsavo.tile;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.k;

/**
 * Tile renderer that tints each row with a color interpolated vertically
 * between {@code startColor} and {@code endColor}.
 */
public final class GradientRenderer extends TileRenderer {

	/**
	 * One static scratch color is shared by every instance, so draws from several threads must not
	 * overlap.
	 */
	private static b_2 scratchColor = new b_2();

	public b_2 startColor = new b_2();
	public b_2 endColor = new b_2();

	@Override
	public final void draw(k batch) {
		if (!visible)
			return;

		int lastRow = lastRow();
		int lastColumn = lastColumn();

		for (int row = firstRow(); row < lastRow; row++) {
			// project tile vertical center coordinate into screen coordinate
			// //////////////////////////////////////////////////////////////////
			float coordinate = (row + 0.5f) * map.getTileHeight() + map.getOrigin().e;
			// this screen space interpolator, 't', is reverse, for clarity --
			// gradients often "start" at their most important-- and in GL,
			// that's the "top" of the screen (conversely, 0f on the Y is
			// "lowest"). If you are seeing the gradients "backwards", THIS IS
			// YOUR PROBLEM.
			float maxYCoord = tiles.max.e;
			// t is 0 where the row center sits at tiles.max.e and 1 at tiles.min.e; margin rows
			// fall slightly outside 0..1, and equal min and max divide by zero.
			float t = (maxYCoord - coordinate) / (maxYCoord - tiles.min.e);
			// //////////////////////////////////////////////////////////////////

			scratchColor.a(startColor);
			scratchColor.a(endColor, t);
			batch.a(scratchColor);
			for (int column = firstColumn(); column < lastColumn; column++)
				drawCell(column, row, batch);
		}
		// Resets the batch color after the loop so the last row's tint does not carry over to
		// later draws.
		batch.a(b_2.c);
	}

}
