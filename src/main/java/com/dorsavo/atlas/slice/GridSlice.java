package com.dorsavo.atlas.slice;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.atlas.PageEntry;

/**
 * Splits atlas pages into fixed-size grids of texture indices.
 */
public final class GridSlice
{
	public PageEntry page;
	public short[][] indices;
	public int tileWidth;
	public int tileHeight;

	/**
	 * Given a list of grid atlas pages, in [0 -> n] order, expose these pages as a
	 * flat array of array of grids. Thus returning a sequence of sequences of
	 * uniform grids. Pages excluded from the texture selector are skipped.
	 */
	public static Array<Array<GridSlice>> slice(AtlasPacker packer, int tileWidth, int tileHeight) {
		// Holds one Array of GridSlice per page
		Array gridSeq = new Array();

		// Advances for every page, excluded ones too, as buildContainer and getAreaBefore count them.
		int indexOffset = 0;
		for (PageEntry page : packer.pages) {
			if (!page.sourceFile.excludeFromTextureSelector) {
				Array<GridSlice> grids = new Array<GridSlice>();

				int pw = page.sourceFile.across;
				int ph = page.sourceFile.high;

				// Quantize sizes up to integer multiple of the specified grid
				while (pw % tileWidth != 0)
					pw++;
				while (ph % tileHeight != 0)
					ph++;

				int gw = pw / tileWidth;
				int gh = ph / tileHeight;

				for (int y = 0; y < gh; ++y) {
					for (int x = 0; x < gw; ++x) {
						GridSlice grid = new GridSlice();
						grids.add(grid);

						grid.page = page;
						grid.tileWidth = tileWidth;
						grid.tileHeight = tileHeight;

						// Indexed [column][row].
						grid.indices = new short[tileWidth][tileHeight];

						int _y = y * tileHeight;
						for (int _h = 0; _h < tileHeight; ++_h, ++_y) {
							int _x = x * tileWidth;
							for (int _w = 0; _w < tileWidth; ++_w, ++_x) {
								// Cells past the page edge get -1.
								if (_x < page.sourceFile.across && _y < page.sourceFile.high) {
									// Row-major index within the page plus the page offset. Values
									// above 32767 wrap when cast to short.
									short index = (short) (indexOffset + _x + page.sourceFile.across * _y);
									grid.indices[_w][_h] = index;
								} else {
									grid.indices[_w][_h] = -1;
								}
							}
						}

					}
				}

				gridSeq.add(grids);
			}
			indexOffset += page.sourceFile.across * page.sourceFile.high;
		}
		
		return gridSeq;
	}
}
