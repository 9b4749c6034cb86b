/*
 * Copies editor cells from the base layer stack into the editor's layer stack for a chunk, with
 * the same (1 - parallax) scaling of start, length and destination column as the short painter.
 * Each non-null cell is copied and given its new grid position. A null source cell is written as
 * null, so empty source columns also clear the target. Each layer's parallax is read through
 * layerOffsets.
 */
package com.dorsavo.raven.chunk;

import com.dorsavo.tile.layer.TileLayer;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.grid.Cell;
import com.dorsavo.raven.grid.PlatformEditor;
import com.dorsavo.raven.layers.LayerStack;
import com.dorsavo.raven.stream.Interval;

/**
 * Handler class for painting tiles in a chunk shifting operation
 */
public final class TileChunkPainter implements ChunkListener {
	LayerStack sourceLayers, targetLayers;
	LayerSource settings;
	/**
	 * Maps editor layer i to parallax slot 0, 1 or 4, so PlatformEditor.LAYER_COUNT must not be
	 * more than 3.
	 */
	private static final int[] layerOffsets = {0, 1, 4};
	@Override
	public void paintChunk(Interval chunk, int col) {
		for(int i = 0; i < PlatformEditor.LAYER_COUNT; ++i) {
			TileLayer source = this.sourceLayers.getLayer(i);
			TileLayer target = this.targetLayers.getLayer(i);
			final float parallax = settings.getParallax(layerOffsets[i]);
			int chunkStart = (int)(chunk.start * (1 - parallax)),
			chunkLength = (int)(chunk.length() * (1 - parallax)),
			columnOffset = (int)(col * (1 - parallax));
			
			for(int y = 0; y < RavenGame.STREAM_CHUNK_SIZE; ++y) {
				for(int levelCol = 0; levelCol < chunkLength; ++levelCol) {
					Cell sourceCell = (Cell)source.getCell(chunkStart + levelCol, y),
							targetCell = sourceCell != null ? sourceCell.copy() : null;
					if(targetCell != null) {
						// The copy's grid coordinates are set to its target position, not the
						// source position.
						targetCell.gridX = levelCol + columnOffset;
						targetCell.gridY = y;
					}
					target.setCell(levelCol + columnOffset, y, targetCell);
				}
			}
		}
	}
	@Override
	public void clearRange(int start, int end) {
		for(int i = 0; i < PlatformEditor.LAYER_COUNT; ++i) {
			TileLayer target = this.targetLayers.getLayer(i);
			float parallax = settings.getParallax(layerOffsets[i]);
			// Example: parallax 0.5, start 16 and end 20 clear 2 columns from column 8.
			int length = (int)((end - start) * (1 - parallax)),
					columnOffset = (int)(start * (1 - parallax));
			for(int y = 0; y < RavenGame.STREAM_CHUNK_SIZE; ++y) {
				for(int levelCol = 0; levelCol < length; ++levelCol) {
					target.setCell(columnOffset + levelCol, y, null);
				}
			}
		}
	}
}
