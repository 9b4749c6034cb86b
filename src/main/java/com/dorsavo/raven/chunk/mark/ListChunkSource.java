/*
 * Chunk source over a list the caller fills; size is the list's length, and getChunk indexes it
 * directly.
 */
package com.dorsavo.raven.chunk.mark;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.stream.Chunk;

public final class ListChunkSource implements ChunkSource {
    public Array<Chunk> chunks = new Array<>();

    /**
     * There is nothing to rebuild, so the list stays as filled.
     */
    @Override
    public final void reset () {
    }

    @Override
    public final int size () {
        return chunks.size;
    }

    @Override
    public final Chunk getChunk (int i) {
        return chunks.get(i);
    }
}
