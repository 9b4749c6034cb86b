package com.dorsavo.raven.chunk.mark;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.stream.Chunk;
import com.dorsavo.raven.stream.IntervalTable;
import com.dorsavo.raven.level2.ChunkMeta;

/** Unbounded source of chunks that are generated randomly based on level config data.
 *
 */
public class RandomChunkSource implements ChunkSource {
    /** Table of the available chunk intervals.
     *
     */
    public IntervalTable chunkFactory;
    public ChunkMeta chunkConfig;
    private Array<Chunk> chunks = new Array<>();
    private int offset = 0;
    private boolean starterAdded = false;

    @Override
    public final int size () {
        return Integer.MAX_VALUE;
    }

    @Override
    public final void reset () {
        // Clearing all three fields makes the next getChunk pick a fresh starter chunk at offset
        // 0.
        chunks.clear();
        offset = 0;
        starterAdded = false;
    }

    @Override
    public final Chunk getChunk (int i) {
        // The first chunk after construction or reset always comes from the configured starter
        // chunks.
        if (!starterAdded) {
            int randomIndex = MathUtils.random(chunkConfig.getStarterChunks().length-1);

            addChunk(chunkConfig.getStarterChunks()[randomIndex]);
            starterAdded = true;
        }

        if (i >= chunks.size) {
            // Generates a batch past the request, e.g. with 1 chunk and i = 5 it adds 104, leaving
            // indices 0 to 104 ready.
            int requiredCount = i + 100 - chunks.size;
            for (int n = 0; n < requiredCount; n++) {
                // The running offset is divided by 625 and truncated, e.g. offset 1300 gives mark
                // 2.
                int nextIndex = pickChunkIndex((int)(offset / 625.0f));
                addChunk(nextIndex);
            }
        }

        return chunks.get(i);
    }

    /** Get the index within the chunk table of the next chunk submittable for the provided offset.
     *
     * @param chunkIndex Offset index of placement.
     * @return Chunk index.
     */
    protected int pickChunkIndex (int chunkIndex) {
        return MathUtils.random(chunkFactory.intervals.size - 1);
    }

    private void addChunk (int chunkTypeIndex) {
        Chunk newChunk = new Chunk();
        newChunk.interval = chunkFactory.getInterval(chunkTypeIndex);
        newChunk.index = offset;
        chunks.add(newChunk);
        offset += newChunk.interval.length();
    }
}
