package com.dorsavo.raven.chunk;

import com.dorsavo.spatial.SortedSpatialList;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.entity2.TexSprite;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.stream.Interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Copies the sprites of a source chunk into the target level, shifted to the
 * target column with each layer's parallax applied.
 */
public final class ObjectChunkPainter implements ChunkListener {
	Level sourceChunks, targetChunks;
	LayerSource settings;
	private int rowCursor;
	private float windowStart, windowLength;

	// element buffer
	private static final List<TexSprite> pendingCopies = new ArrayList<>();

	@Override
	public void paintChunk(Interval chunk, int col) {
		// There are six sprite layers, each scaled by its own parallax.
		for(int i = 0; i < 6; ++i) {
			SortedSpatialList<TexSprite> sourceLayer = sourceChunks.stageData.spawnData.getSlot(i);
			SortedSpatialList<TexSprite> targetLayer = targetChunks.stageData.spawnData.getSlot(i);

			float parallax = settings.getParallax(i);

			// Columns scale by (1 - parallax). With parallax 0.5, a length-10 chunk starting at
			// column 40 reads columns 20 to 25.
			int chunkStart = (int)(chunk.start * (1 - parallax)),
			chunkLength = (int)(chunk.length() * (1 - parallax)),
			columnOffset = (int)(col * (1 - parallax));

			// source window in pixels: start and length
			windowStart = chunkStart * 32;
			windowLength = chunkLength * 32;

			// find spawn point greater than or equal to start
			rowCursor = sourceLayer.indexAt(windowStart);
			rowCursor = sourceLayer.findStartWithin(rowCursor, windowStart, 0);

			// This clears the target columns. It reuses pendingCopies, so it must run before the
			// buffer is refilled below.
			moveRowsOut(targetLayer, col, col + chunk.length(), parallax);

			// copy the sprites inside the window with the new offset
			pendingCopies.clear();

			while(rowCursor < sourceLayer.size()) {
				TexSprite sprite = sourceLayer.getItem(rowCursor);
				// A sprite exactly at windowStart is skipped because the test is strict. The scan
				// stops at the first sprite past the window, which relies on the layer order.
				if(sprite.position.x > windowStart && !isPastWindow(sprite)) {
					// A sprite 100 px into the window with columnOffset 20 lands at 100 + 640 =
					// 740.
					final float relativeOffset = sprite.position.x - windowStart + 32 * columnOffset;
					TexSprite outSprite = new TexSprite();
					sprite.copyTo(outSprite);
					outSprite.position.x = relativeOffset;
					pendingCopies.add(outSprite);
				}else if(isPastWindow(sprite)) {
					break;
				}
				++rowCursor;
			}

			targetLayer.items.addAll(pendingCopies);
			// Copies are appended at the end, so the list is re-sorted.
			Collections.sort(targetLayer.items);
		}
	}
	@Override
	public void clearRange(int start, int end) {
		for(int i = 0; i < 6; ++i) {
			SortedSpatialList<TexSprite> targetLayer = targetChunks.stageData.spawnData.getSlot(i);
			float parallax = settings.getParallax(i);
			moveRowsOut(targetLayer, start, end, parallax);
		}
	}
	private static void moveRowsOut(SortedSpatialList<TexSprite> targetLayer, int start, int end, float parallax) {
		// filter elements within the start and end range
		int columnOffset = (int)(start * (1 - parallax)),
		length = (int)((end - start) * (1 - parallax));

		pendingCopies.clear();
		// The pixel query range uses the same scaling as painting.
		for(TexSprite sprite : targetLayer.query(columnOffset * 32, (columnOffset + length) * 32)) {
			pendingCopies.add(sprite);
		}

		for(TexSprite sprite : pendingCopies) {
			targetLayer.remove(sprite);
		}
	}
	private boolean isPastWindow(TexSprite sprite) {
		return sprite.position.x > windowStart + windowLength;
	}

}
