/*
 * Draws a tile layer and, over each cell that holds a SearchNode with a recorded path, that path
 * as a chain of yellow line segments through the points in order.
 */
package com.dorsavo.raven.sim;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.tile.layer.TileLayer;
import com.dorsavo.tint.TintStack;

import java.util.List;

public final class GridDebugRenderer extends TileRenderer{
	public TileLayer grid;	
	public TintStack renderer;
	private Color lineColor = Color.YELLOW;
	
	@Override
	public final int lastColumn() {
		// Reports 50 columns past the base range, so drawCell is also called for cells the base
		// renderer would skip.
		return super.lastColumn() + 50;
	}
	
	@Override
	public final void drawCell(int col, int row, SpriteBatch batch)
	{
		if(col < super.lastColumn()) {
			super.drawCell(col, row, batch);
		}
		//if we're before our start point we delegate to super renderer
		
		float batchAlpha = 1;
		
		SearchNode n = (SearchNode) grid.getCell(col, row);
		
		
		if(n == null) {
			return;
		}
		
		if(n.path != null) {
				List<Vector2> $points = n.path.points;
				if($points.size() != 0) {
					// Ending and restarting the batch flushes the queued sprites, so the lines
					// drawn next appear on top of them.
					batch.end();
					batch.begin();
					renderer.begin(ShapeRenderer.ShapeType.Line);
					renderer.setColor(lineColor.r,
		               		   lineColor.g,
		               		   lineColor.b, batchAlpha);
					// Starting from the first point makes the first segment zero-length, so n
					// points give n - 1 visible segments.
					Vector2 $last = $points.get(0);
					for(Vector2 $point : $points) {
						renderer.line($last.x, $last.y, $point.x, $point.y);
						$last = $point;
					}			
					renderer.end();
					batch.end();
					batch.begin();
				}
		}
	}	
}
