/*
 * Creates five OffscreenBuffer instances up front; nextIndex starts at 0 and nothing here changes
 * it.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.utils.Array;

public final class BufferPool {
	public Array<OffscreenBuffer> buffers = new Array<OffscreenBuffer>();
	public int nextIndex = 0;
	public BufferPool() {
		for (int i = 0 ; i < 5; i++) {
			buffers.add(new OffscreenBuffer());
		}
	}
}
