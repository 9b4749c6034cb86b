package com.dorsavo.raven.chunk.mark;

import com.dorsavo.raven.stream.Chunk;

/** Interface for a generator of chunks that can provide chunks using a cursor approach.
 *
 */
public interface ChunkSource {
    /** Get size of the collection. Note that this value can be very large or Integer.MAX_VALUE for an unbounded source.
     *
     * @return Size.
     */
    public int size ();

    /** Reset the source to prepare for a new arrangement.
     *
     */
    public void reset ();

    /** Supply the i'th chunk.
     * @param i Index to request.
     * @return The i'th chunk.
     */
    public Chunk getChunk (int i);
}
