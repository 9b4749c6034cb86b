package com.dorsavo.packing;

import com.badlogic.gdx.utils.a_2;

public final class BufferPool {
	public a_2<OffscreenBuffer> buffers = new a_2<OffscreenBuffer>();
	public int nextIndex = 0;
	public BufferPool() {
		// Five buffers are allocated eagerly. nextIndex is not advanced here.
		for (int i = 0 ; i < 5; i++) {
			buffers.a(new OffscreenBuffer());
		}
	}
}
