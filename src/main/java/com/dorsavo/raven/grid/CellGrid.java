/*
 * Keeps Cell objects in a TileLayer and saves and restores them. Only cells that exist and hold at
 * least one link are written, so a linkless cell is gone after a save and load. Reading first
 * empties the whole grid and then places each stored cell at the position recorded inside it.
 */
package com.dorsavo.raven.grid;

import com.dorsavo.io.StreamSerializer;
import com.dorsavo.tile.layer.TileLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Grid of nullable {@link Cell}s.
 *
 * <p>Reports tile 61 for occupied cells and -1 for empty ones, and writes and reads the cells
 * that have links to and from a stream.
 */
public final class CellGrid extends TileLayer implements StreamSerializer {

    public CellGrid(int width, int height, int x, int y) {
        super(null, width, height, x, y);
    }

    @Override
    public short getTile(int width, int height) {
        // The two arguments go to getCell as cell coordinates; any present cell gives 61, even one
        // without links.
        Cell cell = (Cell) getCell(width, height);
        return cell != null ? (short) 61 : -1;
    }

    @Override
    public void write(DataOutputStream stream) {
        try {
            int size = 0;
            // A first pass counts qualifying cells so the count can be written before the cells;
            // for three cells where one has no links it writes 2.
            for (int x = 0; x < this.width; x++) {
                for (int y = 0; y < this.height; y++) {
                    size += inBounds(x, y) ? 1 : 0;
                }
            }
            stream.writeInt(size);
            for (int x = 0; x < this.width; x++) {
                for (int y = 0; y < this.height; y++) {
                    Cell cell = (Cell) getCell(x, y);
                    // Must use the same test as the counting pass, or read would consume the wrong
                    // number of cells.
                    if (inBounds(x, y)) {
                        cell.write(stream);
                    }
                }
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    // true when a cell exists here and has at least one link
    private boolean inBounds(int x, int y) {
        Cell cell = (Cell) getCell(x, y);
        return cell != null && cell.linkCount() != 0;
    }

    @Override
    public void read(DataInputStream stream) {
        try {
            for (int x = 0; x < this.width; x++) {
                for (int y = 0; y < this.height; y++) {
                    setCell(x, y, null);
                }
            }
            int size = stream.readInt();
            for (int i = 0; i < size; i++) {
                Cell cell = new Cell(0, 0);
                cell.read(stream);
                // The position comes from the cell's own stored coordinates, not from the order of
                // reading.
                setCell(cell.gridX, cell.gridY, cell);
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
