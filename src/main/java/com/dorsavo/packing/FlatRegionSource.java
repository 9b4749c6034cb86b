/*
 * Serves regions by index from a plain list. removeRegion nulls a slot instead of shrinking the
 * list, so later indices and getCount() stay unchanged.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

public final class FlatRegionSource implements RegionSource {

	public List<TextureRegion> regions = new ArrayList<TextureRegion>();
	public List<GridAtlas> sheets = new ArrayList<GridAtlas>();
	public int cellWidth;
	public int cellHeight;
	public boolean dirty = false;
	
	@Override
	public TextureRegion getRegion(int index) {
		// Throws for an index outside the list, while GridAtlas returns null in that case.
		return regions.get(index);
	}
	
	public void removeRegion(int index) {
		 
		regions.set(index, null);
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public int getCellWidth() {
		return cellWidth;
	}

	@Override
	public int getCellHeight() {
		return cellHeight;
	}

}
