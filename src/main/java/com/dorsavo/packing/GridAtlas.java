package com.dorsavo.packing;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.atlas.PackData;
import com.dorsavo.atlas.PageEntry;

import java.util.ArrayList;

/**
 * Data structure for accessing grid-packing
 * sheets as mappable sprite sheets.
 * 
 */
public final class GridAtlas implements RegionSource {
	
	public ArrayList<TextureRegion> regions = new ArrayList<TextureRegion>();
	public int cellWidth = 20;
	public int cellHeight = 20;
 	private int padding = 1;
	/**
	 * The texture that is sliced into grid cells.
	 */
	public Texture texture;

 	/**
 	 * texture stays null with this constructor, so getColumns() and getRows() cannot be used on
 	 * such an instance.
 	 */
 	public GridAtlas(TextureAtlas atlas, String prefix) {
		Array<TextureAtlas.AtlasRegion> found = atlas.findRegions(prefix);
		for (TextureAtlas.AtlasRegion region : found) {
			regions.add(region);
		}
		cellWidth = found.first().originalWidth;
		cellHeight = found.first().originalHeight;
 	}
	
	/**
	 * The parameters region and cell receive the source width and height as cell size.
	 */
	private GridAtlas(Texture tex, int region, int cell, int padding, PackData data) {
		this.padding = padding;
		this.cellWidth = region;
		this.cellHeight = cell;
		texture = tex;
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		layoutRegions(texture, regions, data);
	}
	
	public GridAtlas(PageEntry entry, Texture texture) {
		this(
				texture,
				entry.sourceFile.width,
				entry.sourceFile.height,
				entry.sourceFile.repack ? 1 : 0,
				entry.packData);
	}
	
	@Override
	public TextureRegion getRegion(int index) {
		// An out-of-range index returns null, just like an empty cell.
		return index >= regions.size() ? null : regions.get(index);
	}
	
	/**
	 * @return the number of columns based on the dimensions of the cell and the atlas.
	 */
	public int getColumns() {
		return columnsForWidth(texture.getWidth());
	}
	
	/**
	 * @return the number of rows based on the dimensions of the cell and the atlas.
	 */
	public int getRows() {
		return rowsForHeight(texture.getHeight());
	}
	
	/**
	 * @return the number of columns that can be fit in an area of the given width
	 */
	public int columnsForWidth(int width) {
		// Each cell takes cellWidth + 2 * padding. Example: width 256, cellWidth 20, padding 1
		// gives 256 / 22 = 11 columns, with the remainder dropped.
		return width / (padding * 2 + cellWidth);
	}
	
	/**
	 * @return the number of rows that can be fit in an area of the given height
	 */
	public int rowsForHeight(int height) {
		return  height / (padding * 2 + cellHeight);
	}
	
	private void layoutRegions(Texture texture, ArrayList<TextureRegion> regions, PackData data) {
		int columns = getColumns();
		int rows = getRows();
		// Every cell of the grid counts, minus those data reports as empty.
		int nonEmpties = columns * rows - data.countEmpties();
		Gdx.app.log("", "non empties:" + nonEmpties);
		// Non-empty cells are packed consecutively; empty cells get a null region.
		int packColumn = 0;
		int packRow = 0;
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				TextureRegion region = null;
				// Grid cells are read row-major. An empty cell still adds a null slot, so
				// regions.size() is always rows * columns and grid indices match.
				if (!data.getEmpty(row * columns + column)) {
					// The k-th non-empty cell takes pack slot k. Example: with 4 columns and cells
					// 0 and 2 non-empty, cell 2 maps to pack slot 1.
					if (packRow * columns + packColumn <= nonEmpties) {
						region =  new TextureRegion(
								texture, 
								packColumn * (padding * 2 + cellWidth)  + padding, 
								packRow * (padding * 2 + cellHeight) + padding, 
								cellWidth, 
								cellHeight);
						packColumn++;
						if (packColumn >= columns) {
							packColumn = 0;
							packRow++;
						}
					}
				}
				regions.add(region);
			}
		} 
	}
	
	@Override
	public int getCount() {
		return regions.size();
	}
	
	@Override
	public int getCellWidth() {
		return  cellWidth;
	}
	
	@Override
	public int getCellHeight() {
		return cellHeight;
	}
	 
}
