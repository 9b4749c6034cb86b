package com.dorsavo.packing;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * getCount() can include null slots: in GridAtlas every empty cell counts.
 */
public interface RegionSource {
	
	/**
	 * Returns the item associated with 
	 * the given index. Leaves open the 
	 * possibility of missing entries.
	 */
	TextureRegion getRegion(int index);
	
	/**
	 * Returns the cell count of the source.
	 * 
	 */
	int getCount();

	/**
	 * Returns the pixel width (without padding)
	 * of constitutent sprites.
	 */
	int getCellWidth();

	/**
	 * Returns the pixel height (without padding)
	 * of constitutent sprites.
	 */
	int getCellHeight();
	
}
