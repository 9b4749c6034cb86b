/*
 * Builds three animated foreground tile layers for a level and draws one at a time with parallax
 * and a tint. The constructor sizes each AnimatedTileLayer from the stage data, wraps it in a
 * TileRenderer and fills it through fillMap from the level's tile sheet page. drawLayer then
 * shifts the chosen layer against the camera and colors the batch. The layers and layerGroups
 * lists hold the same maps at matching indices.
 */
package com.dorsavo.raven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.RegionSource;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.tile.AnimatedTileLayer;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level2.LevelMeta;

import java.util.ArrayList;
import java.util.List;

public final class BackgroundLayers {
	List<AnimatedTileLayer> layers = new ArrayList<AnimatedTileLayer>();
	private Color layerColor = new Color();
	
	private Color shadeColor = new Color();
	Color white = new Color(1, 1, 1, 1);
	private Level source;
	private List<TileRenderer> layerGroups;
	
	/**
	 * lowerX and lowerY are passed unchanged to each AnimatedTileLayer. offset is the row stride
	 * of the foreground page, the same value fillMap uses, and is stored as each layer's
	 * frameOffset.
	 */
	public BackgroundLayers(Level source, RegionSource textureSet, ScreenBounds parent, int lowerX, int lowerY) {
		this.source = source;
		this.layerGroups = new ArrayList<TileRenderer>();
		LevelMeta stageData = source.getStageInfo();
		
		int offset = source.getMapAcross(source.getStageInfo().getForegroundPage());
		
		// Each map has its filler rows added to the source rows. advance(layer * 0.35f) starts
		// layers 0, 1 and 2 at animation times 0, 0.35 and 0.7. The origin y below is 26 minus 32
		// for each row past four: 6 source rows and 2 filler rows give 26 - 4 * 32 = -102, plus
		// the y tweak.
		for(int layer = 0; layer < 3; ++layer) {
			TileRenderer group = new TileRenderer();
			layerGroups.add(group);
			
			AnimatedTileLayer layerMap = new AnimatedTileLayer(stageData.getForegroundTilesAcross(layer), stageData.getForegroundTilesHigh(layer) + stageData.getForegroundFillerRows(layer), lowerX, lowerY);

			layerMap.frameCount = stageData.getForegroundFrames(layer);
			layerMap.frameOffset = (short)offset;
			layerMap.speed = 0.55f;
			layerMap.startRow = stageData.getForegroundFillerRows(layer);
			layerMap.advance(layer * 0.35f);
			
			layers.add(layerMap);				
			
			group.map = layerMap;
			group.setTileSet(textureSet);
			group.setTiles(parent);
						
			// Align bottom. 
			group.map.getOrigin().y = 26  -  (stageData.getForegroundFillerRows(layer) + stageData.getForegroundTilesHigh(layer) - 4) * 32
					+ stageData.getForegroundYTweak(layer);
			
			int sourceX = stageData.getForegroundSourceX(layer), sourceY = stageData.getForegroundSourceY(layer);
			int sourceTilesAcross = stageData.getForegroundTilesAcross(layer), sourceTilesHigh = stageData.getForegroundTilesHigh(layer);
			int fills = stageData.getForegroundFillerRows(layer);
			fillMap(group.map, sourceX, sourceY, sourceTilesAcross, sourceTilesHigh, fills);
		}				
	}
	
	/**
	 * Writes tile indices so that source row 0 lands on the top map row and the filler rows fill
	 * the bottom. Each index is row * rowStride + column + baseMapIndex, where baseMapIndex comes
	 * from getAreaBefore(page).
	 */
	private void fillMap(TileMap area, int sourceX, int sourceY, int sourceTilesAcross, int sourceTilesHigh, int fills) {
		int bottomTileX = source.getStageInfo().getForegroundFillerSourceX();
		int bottomTileY = source.getStageInfo().getForegroundFillerSourceY();
		
		int page = source.getStageInfo().getForegroundPage();
		int baseMapIndex = source.uiAssets.tileSheetData.getAreaBefore(page);
		int rowStride = source.getMapAcross(page);
		for(int x = 0; x < sourceTilesAcross; ++x) {
			for(int y = 0; y < sourceTilesHigh; ++y) {
				int ty = (int)(sourceY + y);
				// With 3 source rows and 2 filler rows, source rows 0, 1 and 2 go to map rows 4, 3
				// and 2, which leaves rows 1 and 0 for filler.
				int flippedY = sourceTilesHigh + fills - y - 1;
				// The index is narrowed to short, so it keeps its value only below 32768.
				area.setTile(x, flippedY,
						(short) ( (ty) * (rowStride) + (x + sourceX) + baseMapIndex));
			}
			
			// Rows below the source tiles are filled with the filler tile.
			for(int y = sourceTilesHigh; y < sourceTilesHigh + fills; ++y) {
				int flippedY = sourceTilesHigh + fills - y - 1;
				area.setTile(x, flippedY,
						(short) ( bottomTileY * rowStride + bottomTileX + baseMapIndex));
			}			
		}
	}

	public void drawLayer(SpriteBatch batch, Camera camera, final int i) {
		TileRenderer layer = layerGroups.get(i);
		// Layer i scrolls at 0.05 + 0.2 * i of the camera's movement. At camera x 1000, layer 1
		// sits at -250 and layer 2 at -450.
		layer.map.getOrigin().x = -camera.position.x * (0.05f + i * 0.2f);
		
		// The stage color is multiplied by the tint from setTint, then the buff colors are added
		// at a quarter strength with alpha unscaled. Color clamps each channel to 0..1 after mul
		// and add.
		layerColor.set(source.getStageInfo().getForegroundCol(i)).mul(white);
		shadeColor.set(source.engine.buffManager.colors);
		shadeColor.mul(0.250f, 0.250f, 0.250f, 1f);
		layerColor.add(shadeColor);

		// The batch still holds this color when the method returns.
		batch.setColor(layerColor);
		layer.draw(batch);
	}
	
	/**
	 * Copies the color into white, which scales every later drawLayer call until it is set again.
	 */
	public void setTint(Color color) {
		this.white.set(color);
	}
}
