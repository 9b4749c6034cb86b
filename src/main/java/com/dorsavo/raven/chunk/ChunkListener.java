package com.dorsavo.raven.chunk;

import com.dorsavo.raven.stream.Interval;

/**
 * Receives chunk paint and column clear operations
 */
public interface ChunkListener {
	/**
	 * Copies a chunk's content so it starts at target column destOffset.
	 */
	public void paintChunk(Interval chunk, int destOffset);
	/**
	 * Erases target content from column start to end; the columns are scaled by each painter.
	 */
	public void clearRange(int start, int end);
}
