/*
 * Random chunk source where marked offset ranges override the choice. Each pick checks the ranges
 * in insertion order, and the first one covering the mark draws from its mark sets. Otherwise the
 * parent's uniform pick is used.
 */
package com.dorsavo.raven.chunk.mark;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/** Chunk source with the ability to substitute chunks defined by mark ranges.
 *
 */
public final class MarkedChunkSource extends RandomChunkSource {
    private Array<MarkRange> ranges = new Array<>();

    @Override
    protected final int pickChunkIndex (int chunkIndex) {
        Gdx.app.log("CHUNK", "Choosing a chunk index for mark: " + chunkIndex);

        for (MarkRange candidate : ranges) {
            // Both bounds are inclusive. For example, offset 1300 gives mark (int)(1300/625) = 2,
            // which a 2-4 range covers.
            if (chunkIndex >= candidate.start && chunkIndex <= candidate.end) {
                Gdx.app.log("CHUNK", "Mark " + chunkIndex + " was covered by range: " + candidate);
                int chosenChunk = candidate.pickChunk();
                Gdx.app.log("CHUNK", "Chosen chunk was: " + chosenChunk);
                return chosenChunk;
            }
        }

        return super.pickChunkIndex(chunkIndex);
    }

    public final void addRange (MarkRange range) {
        ranges.add(range);
    }
}
