package com.dorsavo.raven.chunk;

import com.badlogic.gdx.utils.a_2;
import com.dorsavo.raven.stream.Interval;

/**
 * State manager for the current chunk shifting operation
 */
public final class ChunkState {
	Interval chunk;
	int column;
	a_2<ChunkListener> listeners;
	public ChunkState(a_2<ChunkListener> listeners) {
		// Column -1 means no chunk has been painted yet.
		column = -1;
		this.listeners = listeners;
	}
}
