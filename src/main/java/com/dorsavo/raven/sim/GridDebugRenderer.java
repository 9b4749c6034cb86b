package com.dorsavo.raven.sim;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.m;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.tile.layer.TileLayer;
import com.dorsavo.render.ShapeDrawer;

import java.util.List;

public final class GridDebugRenderer extends TileRenderer{
	public TileLayer grid;	
	public ShapeDrawer renderer;
	private b_2 lineColor = b_2.s;
	
	@Override
	protected final int lastColumn() {
		// Extends the range 50 columns past the base renderer's last column so paths are drawn
		// there too.
		return super.lastColumn() + 50;
	}
	
	@Override
	protected final void drawCell(int col, int row, k batch)
	{
		// Base tiles are drawn only inside the base range; the extra columns show path lines
		// alone.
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
				List<m> $points = n.path.points;
				if($points.size() != 0) {
					batch.b();
					batch.a();
					renderer.begin(ShapeRenderer.ShapeType.Line);
					renderer.setColor(lineColor.H,
		               		   lineColor.I,
		               		   lineColor.J, batchAlpha);
					// Each segment joins a point to its predecessor, so the first segment has zero
					// length.
					m $last = $points.get(0);
					for(m $point : $points) {
						renderer.line($last.d, $last.e, $point.d, $point.e);
						$last = $point;
					}			
					renderer.end();
					batch.b();
					batch.a();
				}
		}
	}	
}
