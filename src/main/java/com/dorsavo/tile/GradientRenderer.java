package com.dorsavo.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Tile renderer that tints each row with a color interpolated vertically
 * between {@code startColor} and {@code endColor}.
 */
public final class GradientRenderer extends TileRenderer {

	/**
	 * One static scratch color is shared by every instance, so draws from several threads must not
	 * overlap.
	 */
	private static Color scratchColor = new Color();

	public Color startColor = new Color();
	public Color endColor = new Color();

	@Override
	public final void draw(SpriteBatch batch) {
		if (!visible)
			return;

		int lastRow = lastRow();
		int lastColumn = lastColumn();

		for (int row = firstRow(); row < lastRow; row++) {
			// project tile vertical center coordinate into screen coordinate
			// //////////////////////////////////////////////////////////////////
			float coordinate = (row + 0.5f) * map.getTileHeight() + map.getOrigin().y;
			// this screen space interpolator, 't', is reverse, for clarity --
			// gradients often "start" at their most important-- and in GL,
			// that's the "top" of the screen (conversely, 0f on the Y is
			// "lowest"). If you are seeing the gradients "backwards", THIS IS
			// YOUR PROBLEM.
			float maxYCoord = tiles.max.y;
			// t is 0 where the row center sits at tiles.max.y and 1 at tiles.min.y; margin rows
			// fall slightly outside 0..1, and equal min and max divide by zero.
			float t = (maxYCoord - coordinate) / (maxYCoord - tiles.min.y);
			// //////////////////////////////////////////////////////////////////

			scratchColor.set(startColor);
			scratchColor.lerp(endColor, t);
			batch.setColor(scratchColor);
			for (int column = firstColumn(); column < lastColumn; column++)
				drawCell(column, row, batch);
		}
		// Resets the batch color after the loop so the last row's tint does not carry over to
		// later draws.
		batch.setColor(Color.WHITE);
	}

}
