/*
 * Ties one page source to its loaded pack data and grid.
 */
package com.dorsavo.atlas;

import com.dorsavo.packing.GridAtlas;

public final class PageEntry
{
	public PackSource sourceFile;
	public PackData packData;
	public GridAtlas packer;
}
