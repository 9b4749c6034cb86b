/*
 * Holds one grid cell's position, an ordered list of links (layer index plus tile id), optional
 * top and bottom tiles where -1 means none, and a promoted flag, and writes all of it to a data
 * stream and reads it back. A cell without links may keep a null list, and each accessor treats
 * null as empty. CellGrid saves and loads cells through write and read, CellLinker turns a cell
 * into a tile stack, and PlatformEditor edits the links directly.
 */
package com.dorsavo.raven.grid;

import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid cell holding a list of links, optional top and bottom link tiles and a promoted flag.
 */
public final class Cell implements StreamSerializer {

    public Object owner;
    public int gridX;
    public int gridY;
    public short topLink = -1;
    public short bottomLink = -1;
    /**
     * May be null, meaning no links; package-private, so PlatformEditor iterates it and removes
     * from it directly.
     */
    List<Link> links;
    public boolean promoted = false;

    public Cell(int x, int y) {
        gridX = x;
        gridY = y;
    }

    public final int linkCount() {
        return links == null ? 0 : links.size();
    }

    /**
     * Callers must keep i below linkCount(); with a null list any i gives null instead of
     * throwing.
     */
    public final Cell.Link getLink(int i) {
        return links == null ? null : links.get(i);
    }

    public final Object clone() {
        return copy();
    }

    /**
     * Produces a detached copy of this cell.
     * <p>Does NOT reference the original.
     */
    public final Cell copy() {
        Cell c = new Cell(gridX, gridY);
        c.topLink = topLink;
        c.bottomLink = bottomLink;
        c.promoted = promoted;
        if (links != null) {
            c.links = new ArrayList<>();
            for (Link l : links) {
                c.links.add(l.copy());
            }
        }
        return c;
    }

    public final boolean hasLinkTo(int index) {
        if (links != null) {
            for (Link l : links) {
                if (l.index == index) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns -1 for a cell without links, so adding 1 gives 0 as the first free index; for
     * indices 2 and 5 it returns 5.
     */
    public final int maxLinkId() {
        int m = -1;
        if (links != null) {
            for (Link l : links) {
                m = Math.max(m, l.index);
            }
        }
        return m;
    }

    @Override
    public final String toString() {
        return "[" + gridX + ":" + gridY + "]";
    }

    /**
     * A link's layer index and the tile it places.
     */
    public final class Link implements StreamSerializer {
        public int index;
        public short tileId;

        public final Object clone() {
            return copy();
        }

        /**
         * Produces a detached copy of this link.
         * <p>Does NOT reference the original.
         */
        public final Cell.Link copy() {
            Cell.Link l = new Cell.Link();
            l.index = index;
            l.tileId = tileId;
            return l;
        }

        @Override
        public void write(DataOutputStream stream) {
            try {
                stream.writeInt(index);
                stream.writeShort(tileId);
            } catch (Throwable $ex) {
                throw sneakyThrow($ex);
            }
        }

        @Override
        public void read(DataInputStream stream) {
            try {
                index = stream.readInt();
                tileId = stream.readShort();
            } catch (Throwable $ex) {
                throw sneakyThrow($ex);
            }
        }

        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * One list shared by every cell; PlatformEditor clears and refills it for each erased cell, so
     * it must not be used from two places at once.
     */
    static List<Link> scratchLinks = new ArrayList<>();

    @Override
    public void write(DataOutputStream stream) {
        try {
            // Layout: two ints, two shorts, a boolean, a one-byte link count, then six bytes per
            // link (int index, short tile), so a cell with two links takes 14 + 12 = 26 bytes;
            // read consumes the fields in this exact order.
            stream.writeInt(gridX);
            stream.writeInt(gridY);
            stream.writeShort(topLink);
            stream.writeShort(bottomLink);
            stream.writeBoolean(promoted);
            stream.writeByte(links.size());
            for (Link link : links) {
                link.write(stream);
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    @Override
    public void read(DataInputStream stream) {
        try {
            gridX = stream.readInt();
            gridY = stream.readInt();
            topLink = stream.readShort();
            bottomLink = stream.readShort();
            promoted = stream.readBoolean();
            byte linkSize = stream.readByte();
            // An existing list is reused and emptied; a null list is created only when links
            // follow, so a cell read with a zero count keeps links null.
            if (links != null) {
                links.clear();
            } else if (linkSize != 0) {
                links = new ArrayList<>();
            }
            for (int i = 0; i < linkSize; i++) {
                Link link = new Link();
                link.read(stream);
                links.add(link);
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Rethrows the caught exception unchanged, checked IOExceptions included, without wrapping;
     * the cast to T is erased at runtime, and the RuntimeException return type lets callers write
     * throw so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
