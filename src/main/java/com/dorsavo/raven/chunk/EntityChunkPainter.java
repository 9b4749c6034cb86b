package com.dorsavo.raven.chunk;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.chain.Segment;
import com.dorsavo.chain.SegmentFactory;
import com.dorsavo.raven.stream.Interval;
import com.dorsavo.raven.lighting.PathList;

/**
 * Chunk painter operation for paths across the level
 */
public final class EntityChunkPainter implements SegmentFactory, ChunkListener {
	private static final Array<Segment> entityBuffer;
	private float windowStart, windowLength;
	private static final Vector2 tmpVector;
	PathList sourceEntities, targetEntities;
	static {
		entityBuffer = new Array<>();
		tmpVector = new Vector2();
	}
	@Override
	public void paintChunk(Interval chunk, int col) {
		// Paths are not parallax-scaled, so chunk columns map one to one onto target columns.
		int chunkStart = chunk.start,
				chunkLength = chunk.length();

		// prepare buffer point range
		this.windowStart = chunkStart * 32;
		// Clearing the target columns before copying keeps a repaint from duplicating paths.
		this.windowLength = chunkLength * 32;

		// clear chunk in target level
		this.clearRange(col, col + chunkLength);

		int dstIndex = sourceEntities.indexAt(windowStart);
		// Scanning starts one point before indexAt's result; points at or before windowStart are
		// skipped below.
		if(dstIndex > 0) {
			--dstIndex;
		}
		while(dstIndex < sourceEntities.size()) {
			Segment point = sourceEntities.getPoint(dstIndex);
			if(point.position.x > windowStart && !this.isPastWindow(point)) {
				// Example: a window at 320 px pasted at column 20 shifts by 640 - 320 = 320.
				final float offset = -windowStart + (col * 32);
				// Only chain heads are copied, each with its whole chain, so a chain that starts
				// inside the window is copied whole.
				if(point.isFirst()) {
					Segment copy = point.copyChain(this);
					copy.transform(tmpVector.set(offset, 0));
					targetEntities.addChain(copy);
				}
				++dstIndex;
			} else if(this.isPastWindow(point)) {
				break;
			} else {
				++dstIndex;
			}
		}
		targetEntities.sortPoints();
	}
	@Override
	public void clearRange(int start, int end) {
		entityBuffer.clear();
		float rangeEnd = end * 32;
		// remove all paths that start before the end of this range
		int targetIndex = targetEntities.indexAt(start * 32);
		if(targetIndex > 0) {
			--targetIndex;
		}
		while(targetIndex < targetEntities.size()) {
			Segment point = targetEntities.getPoint(targetIndex);
			// Stops at the first point at or past rangeEnd, so the chains collected are those
			// whose heads lie inside the range.
			if(!(point.position.x < rangeEnd)) {
				break;
			}
			if(point.isFirst() && point.position.x > start * 32) {
				entityBuffer.add(point);
			}
			++targetIndex;
		}
		// Removal waits until the scan ends so the index walk is not disturbed.
		for(Segment writePoint : entityBuffer) {
			targetEntities.removeChain(writePoint);
		}
		targetEntities.sortPoints();
	}
	@Override
	public Segment create() {
		return new Segment();
	}
	private boolean isPastWindow(Segment point) {
		return point.position.x > windowStart + windowLength;
	}
}
