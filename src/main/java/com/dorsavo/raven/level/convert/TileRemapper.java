package com.dorsavo.raven.level.convert;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.atlas.PackSource;
import com.dorsavo.atlas.PageEntry;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.brush.BrushPreset;
import com.dorsavo.raven.brush.BrushPresetList;
import com.dorsavo.raven.brush.PresetData;
import com.dorsavo.raven.brush.PresetTile;
import com.dorsavo.raven.d.interchange.TileInterchange;
import com.dorsavo.raven.physics.Grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Re-maps the tiles (originally defined 1-by-1) into the new atlas tilemap.  Individual tiles are converted so that 1
 * tile = 1 index in a flattened array.
 * 
 * (previously 1 tile = (sheet X, index X, index Y))
 */
public final class TileRemapper {
	/**
	 * Maps an old tile index to its new flattened index. Each sheet adds max(old, current) across
	 * times max(old, current) high entries.
	 */
	private short[] tileMap;
	
	private ArrayList<PackSource> sheets;
	private Array<PageEntry> textures;
	
	private int sheetIndex;
	private int cellX, cellY;
	
	/**
	 * Sheets and pages are matched by position, so entry i of each must describe the same sheet.
	 */
	public TileRemapper(UiAssets assets){
		this.sheets = assets.tileSheetData.settings.files;
		this.textures = assets.tileSheetData.pages;
		buildTileMap();
	}
	
	/**
	 * Cells are copied before oldTiles.clear(), so each entry i of the copy is still available to pass
	 * back with tileMap[i]. Cells at or past tileMap.length are not passed back. The result is
	 * always written to data/TileTypes1.dat.
	 */
	public final void applyToMap(Grid map){
		Array oldTiles = map.cells;
		Array newTiles = new Array(oldTiles);
		oldTiles.clear();
		for (int i = 0; i < newTiles.size; i++){
			if (i >= tileMap.length) break;
			short tileType = tileMap[i];
			map.grow(tileType);
			oldTiles.set(tileType, newTiles.get(i));
		}
		map.save(Gdx.files.local("data/TileTypes1.dat"));
	}
	
	/**
	 * Remaps both the keys (decimal tile ids) and the listed ids, then overwrites the same file.
	 * If two old keys give the same new id, the one put last replaces the other.
	 */
	public final void remapInterchange(){
		TileInterchange interchange = TileInterchange.load("data/tileInterchange.json");
		Map<String, Array<Integer>> oldInterchange = interchange.interchange;
		Map<String, Array<Integer>> newInterchange = new HashMap<String, Array<Integer>>();
		
		Iterator<String> iter = oldInterchange.keySet().iterator();
		while (iter.hasNext()){
			String targetTile = iter.next();
			Array<Integer> oldBreakables = oldInterchange.get(targetTile);
			
			Array<Integer> newBreakables = new Array<Integer>();
			for (Integer oldId : oldBreakables){
				short oldIdAsShort = oldId.shortValue();
				short newId = remapTile(oldIdAsShort);
				
				Integer newIdAsInteger = new Integer(newId);
				newBreakables.add(newIdAsInteger);
			}
			
			// Keys outside the short range are truncated by the cast.
			int oldTargetInt = Integer.parseInt(targetTile);
			short oldTarget = (short) oldTargetInt;
			short newTarget = remapTile(oldTarget);
			
			newInterchange.put("" + newTarget, newBreakables);
		}
		interchange.interchange = newInterchange;
		
		TileInterchange.save("data/tileInterchange.json", interchange);
	}
	
	/**
	 * Reads and overwrites the same file, so running this twice remaps the ids twice.
	 */
	public final void remapPresets(){
		BrushPresetList presets = new BrushPresetList();
		new BinaryFileIO().read(Gdx.files.internal("data/TilePresets1.dat"), presets);
		
		for (BrushPreset preset : presets.presets){
			for (PresetData layer : preset.layers){
				for (PresetTile tile : layer.tiles){
					tile.tileId = remapTile(tile.tileId);
				}
			}
		}
		new BinaryFileIO().write(Gdx.files.local("data/TilePresets1.dat"), presets);
	}
	
	// maps an old tile id to its flattened index; -1 stays -1 and ids outside the lookup become 0
	public final short remapTile(short oldTile){
		if (oldTile != -1){
			// Negative ids other than -1 pass this check and make the array access throw.
			if (oldTile < tileMap.length){
				return tileMap[oldTile];
			} else {
				return 0;
			}
		}
		return -1;
	}
	
	/**
	 * Creates a pre-defined array (tileMap) which can be used as lookup table for looking up the new position of
	 * each tile.
	 * 
	 * previous: each tile is defined by the sheet index, x, and y
	 * new: each tile is defined by a flattened id
	 */
	private void buildTileMap(){
		int tileIndex = 0;
		
		// dimensions of the atlas sheets in the original sprite-sheets
		int usedSizeW, usedSizeH;
		int maxIndex = 0;
		
		// create the atlas lookup
		for (int j = 0; j < sheets.size(); j++){
			usedSizeW = sheetWidth(j);
			usedSizeH = sheetHeight(j);
			// Uses the larger of the old and current size, so the table covers both layouts.
			maxIndex += Math.max(usedSizeW, getAcross(j)) * Math.max(usedSizeH, getHigh(j));
		}
		tileMap = new short[maxIndex];
		
		for (int j = 0; j < sheets.size(); j++){
			usedSizeW = sheetWidth(j);
			usedSizeH = sheetHeight(j);
			
			Gdx.app.log("CONVERT-TEXTURE-SIZE", 
					"sheet-" + (j+1) + ": " + usedSizeW + "x" + usedSizeH + " => " + getAcross(j) + "x" + getHigh(j));
		}
		
		// Example: sheet 0 was 4 wide and is now 8 wide. Old index 5 lands at (1, 1), which gives
		// 1*8 + 0 + 1 = 9. Indices past all old cells keep the (0, 0, 0) default and map to 0.
		while (tileIndex < maxIndex){
			locateCell(tileIndex);
			// Flat indices above 32767 wrap when cast to short.
			tileMap[tileIndex] = (short) flatIndex(sheetIndex, cellX, cellY);
			tileIndex++;
		}
	}
	
	/**
	 * Based on the index of the tile in the old layout, sets the relevant "where" state (sheetIndex,
	 * cellX, cellY).
	 */
	private void locateCell(int index){
		sheetIndex = 0;
		cellX = 0;
		cellY = 0;
		
		int oldSize = 0, newSize;
		for (int k = 0; k < sheets.size(); k++){
			newSize = sheetWidth(k) * sheetHeight(k);
			if (oldSize + newSize > index) {
				sheetIndex = k;
				int offset = index - oldSize;
				cellX = offset % sheetWidth(k);
				cellY = offset / sheetWidth(k);
				break;
			}
			oldSize += newSize;
		}
	}
	
	/** Given a tile index ((sheet, x, y)), gets a flattened index. */
	private int flatIndex(int sheetIndex, int column, int row){
		int offset = 0;
		for (int i = 0; i < sheetIndex; i++){
			int totalCells = getAcross(i) * getHigh(i);
			offset += totalCells;
		}
		return row * getAcross(sheetIndex) + offset + column;
	}
	
	/**
	 * Both previous dimensions must be nonzero to use the old width. Otherwise the current width
	 * is used, so an unchanged sheet maps onto itself.
	 */
	private int sheetWidth(int index){
		return sheets.get(index).previousTextureWidth != 0 && sheets.get(index).previousTextureHeight != 0 
				? textures.get(index).packer.columnsForWidth(sheets.get(index).previousTextureWidth) 
				: sheets.get(index).across;
	}
	
	private int sheetHeight(int index){
		return sheets.get(index).previousTextureWidth != 0 && sheets.get(index).previousTextureHeight != 0 
				? textures.get(index).packer.rowsForHeight(sheets.get(index).previousTextureHeight) 
				: sheets.get(index).high;
	}
	
	private int getAcross(int index){
		return sheets.get(index).across;
	}
	
	private int getHigh(int index){
		return sheets.get(index).high;
	}
	
}
