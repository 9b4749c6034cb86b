package com.dorsavo.raven.chunk;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.stream.Interval;

/**
 * State manager for the current chunk shifting operation
 */
public final class ChunkState {
	Interval chunk;
	int column;
	Array<ChunkListener> listeners;
	public ChunkState(Array<ChunkListener> listeners) {
		// Column -1 means no chunk has been painted yet.
		column = -1;
		this.listeners = listeners;
	}
}
