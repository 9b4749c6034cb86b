/*
 * Draws the marked cells as pulsing squares with a translucent fill and an opaque outline, using
 * its own TintStack rather than the sprite batch. A mark is stored under the key rowStride × y +
 * x. draw decodes each key back into a row and column and calls drawCell for visible cells, which
 * then calls this class's getTile and drawTile. advancePulse drives the brightness, and
 * setTransform supplies the projection for the shapes.
 */
package com.dorsavo.tile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.dorsavo.tint.TintStack;

import java.util.Hashtable;
import java.util.Map;

public final class MarkerLayer extends TileRenderer {
	
	/**
	 * Keys decode correctly only when x is within 0..rowStride-1; for example, x = 3 and y = 2
	 * give key 90003, which decodes to row 2 and column 3.
	 */
	public int rowStride = 45000;
	
	private TintStack shapes = new TintStack();
	
	private float pulse = 0;
	
	public Hashtable<Integer, Short> markers = new Hashtable<Integer, Short>();
	
	public final void mark(int x, int y) {
		// Marking a cell that is already marked leaves its stored value as it is; each new mark
		// stores 1.
		Integer key = keyFor(x, y);
		if (!markers.containsKey(key))
			markers.put(key, new Short((short)1));
	}
	
	public final Integer keyFor(int x, int y) {
		return new Integer(rowStride * y + x);
	}

	@Override
	public final void draw(SpriteBatch batch) {
		if (!visible)
			return;
		
		final int row0 = firstRow(), column0 = firstColumn();
		final int rowN = lastRow(), columnN = lastColumn();

		int row, column;
		for (Map.Entry<Integer, Short> entry : markers.entrySet()) {
			Integer key = entry.getKey();
			row = key / rowStride; column = key % rowStride;
			// Both ends of the range are included here, and only keys that are present are
			// visited, so the cost grows with the number of markers rather than with the view
			// size.
			if (row >= row0 && row <= rowN && column >= column0 && column <= columnN)
				drawCell(column, row, batch);
		}
	}	

	/**
	 * The tile value and the batch are ignored; every marked cell gets the same two-pass shape.
	 */
	@Override
	public final void drawTile(float x, float y, short i, SpriteBatch batch) {
		// 3042 = GL_BLEND
		Gdx.gl.glEnable(3042);
		// The fill alpha is a quarter of the pulse, and blending is on only for this filled pass.
		shapes.setColor(pulse, pulse, pulse, pulse * 0.25f);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.rect(x, y, map.getTileWidth(), map.getTileHeight());
		shapes.end();
		Gdx.gl.glDisable(3042);
		// The outline uses full alpha, so it stays solid while the fill fades.
		shapes.setColor(pulse, pulse, pulse, 1f);
		shapes.begin(ShapeRenderer.ShapeType.Line);
		shapes.rect(x, y, map.getTileWidth(), map.getTileHeight());
		shapes.end();
	}

	public final void advancePulse(float delta) {
		pulse += 4f * delta;
		// The value wraps into the range 0..1; for example, a pulse of 0.9 with a delta of 0.05
		// becomes 1.1 and then 0.1.
		while (pulse >= 1)
			pulse -= 1;
	}

	@Override
	public final short getTile(int column, int row) {
		Integer key = keyFor(column, row);
		// Returning -1 for unmarked cells makes drawCell skip them.
		return markers.containsKey(key) ? markers.get(key).shortValue() : (short)-1;
	}
	
	public final void setTransform(Matrix4 transform) {
		// The shapes use this matrix instead of the batch's, so it must be set for the markers to
		// line up with the tiles.
		shapes.setProjectionMatrix(transform);
	}

}
