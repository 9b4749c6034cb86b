/*
 * Draws alternating row stripes behind a Table as a scene2d Drawable. draw reads the table's row
 * count and row heights on every call, so the stripes follow the current layout. Every size getter
 * returns 0 and every setter does nothing, so the stripes add no padding or minimum size.
 */
package com.dorsavo.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public final class ShadowRenderer implements Drawable {
	private Table layout;
	private NinePatch bottomLayer;
	private NinePatch topLayer;
	private Color evenColor = new Color(Color.WHITE);
	private Color oddColor = new Color(Color.WHITE);
	
	/**
	 * bottomLayer starts as null, so only rows assigned topLayer are painted. Both colors start
	 * white at alpha 0.15.
	 */
	public ShadowRenderer(Table layout, NinePatch bgTop) {
		this.layout = layout;
		this.topLayer = bgTop;
		this.bottomLayer = null;
		evenColor.a = 0.15f; 
		oddColor.a = 0.15f; 
	}
	
	/**
	 * Only evenColor changes, to white at alpha 0.05.
	 */
	public void resetShadow() {
		evenColor.set(1, 1, 1, 0.05f);
	}
	
	/**
	 * Zero insets and no-op setters keep the table from reserving space for this drawable.
	 */
	@Override
	public float getLeftWidth() { return 0; }
	@Override
	public void setLeftWidth(float leftWidth) { }
	@Override
	public float getRightWidth() { return 0; }
	@Override
	public void setRightWidth(float rightWidth) { }
	@Override
	public float getTopHeight() { return 0; }
	@Override
	public float getBottomHeight() { return 0; }
	@Override
	public float getMinWidth() { return 0; }
	@Override
	public float getMinHeight() { return 0; }
	@Override
	public void setTopHeight(float topHeight) { }
	@Override
	public void setBottomHeight(float bottomHeight) { }
	@Override
	public void setMinWidth(float minWidth) { }
	@Override
	public void setMinHeight(float minHeight) { }

	/**
	 * Stacks rows upward from y and uses the table's width rather than the width or height passed
	 * in. With 4 rows, rows 1 and 3 get topLayer and evenColor; with 3 rows, rows 0 and 2 do.
	 */
	@Override
	public void draw(Batch of, float x, float y, float width, float height) {
		float hSum = 0;
		int rows = layout.getRows();
		for(int i = 0; i < rows; ++i) {
			float rHeight = layout.getRowHeight(i);
			// Alternate rows between the top layer and the bottom layer.
			NinePatch layer = (rows - i + 1) % 2 == 0 ? topLayer : bottomLayer;
			Color c = (rows - i + 1) % 2 == 0 ? evenColor : oddColor;
			
			if(layer != null) {
				of.setColor(c);
				layer.draw(of, x, y + hSum, layout.getWidth(), rHeight);
			}
			hSum += rHeight;
		}
		// Always leaves the batch at Color.WHITE, whatever it held before.
		of.setColor(Color.WHITE);
	}
}
