/*
 * Copies every layer's short tile values from the source level into the target level, column by
 * column over STREAM_CHUNK_SIZE rows. Start, length and destination column are scaled by 1 minus
 * the layer's parallax, so slower layers move fewer columns. clearRange writes -1 over the same
 * kind of scaled range.
 */
package com.dorsavo.raven.chunk;

import com.dorsavo.tile.TileMap;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.stream.Interval;

public final class ShortChunkPainter implements ChunkListener {
	Level sourceShorts, targetShorts;
	LayerSource settings;
	@Override
	public void paintChunk(Interval chunk, int col) {
		for(int i = 0; i < StageData.layerCount; ++i) {
			TileMap sourceShorts = this.sourceShorts.getLayer(i);
			TileMap targetShorts = this.targetShorts.getLayer(i);
			final float parallax = settings.getParallax(i);
			// Example: parallax 0.5, chunk start 20, length 6 and col 12 give start 10, length 3
			// and offset 6, so source columns 10 to 12 land on 6 to 8. Parallax 0 leaves the
			// values unscaled.
			int chunkStart = (int)(chunk.start * (1 - parallax)),
					chunkLength = (int)(chunk.length() * (1 - parallax)),
					columnOffset = (int)(col * (1 - parallax));
			for(int y = 0; y < RavenGame.STREAM_CHUNK_SIZE; ++y) {
				for(int x = 0; x < chunkLength; ++x) {
					targetShorts.setTile(x + columnOffset, y, sourceShorts.getTile(chunkStart + x, y));
				}
			}
		}
	}
	@Override
	public void clearRange(int col1, int col2) {
		for(int i = 0; i < StageData.layerCount; ++i) {
			TileMap targetShorts = this.targetShorts.getLayer(i);
			final float parallax = settings.getParallax(i);
			int chunkStart = (int)(col1 * (1 - parallax)),
					chunkLength = (int)((col2 - col1) * (1 - parallax));
			for(int y = 0; y < RavenGame.STREAM_CHUNK_SIZE; ++y) {
				for(int x = 0; x < chunkLength; ++x) {
					// -1 is the value written into every cleared tile.
					targetShorts.setTile(x + chunkStart, y, (short)-1);
				}
			}
		}
	}
}
