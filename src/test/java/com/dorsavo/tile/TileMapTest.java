/*
 * Tests the tile maps. A RunLengthTileMap written by TileMapSerializer and read into a 1 by 1 map
 * must come back tile for tile, and a negative stored size must make the read throw IOException. A
 * WrappingTileMap repeats across x but gives -1 off its rows. An AnimatedTileLayer shifts tiles
 * from its start row by frame and runs its frames back and forth.
 */
package com.dorsavo.tile;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.Test;

public class TileMapTest {
    @Test
    public void runLengthMapRoundTrip() {
        RunLengthTileMap map = new RunLengthTileMap(50, 3);
        map.initialize(50, 3, 32, 32);
        for (int x = 10; x < 20; x++) map.setTile(x, 1, (short) 4);
        map.setTile(49, 2, (short) 9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new TileMapSerializer().writeMap(new DataOutputStream(out), map);
        // The target starts at 1 by 1, so the read must take the size from the stream.
        RunLengthTileMap read = new RunLengthTileMap(1, 1);
        new TileMapSerializer().readMap(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), read);
        assertEquals(50, read.width);
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 50; x++)
                assertEquals(map.getTile(x, y), read.getTile(x, y));
        assertEquals(4, read.getTile(15, 1));
        assertEquals(9, read.getTile(49, 2));
    }

    @Test(expected = IOException.class)
    public void negativeSizeIsRefused() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // Writes just two ints, -1 then 2, so the read must refuse before it looks for any tile
        // data.
        try { data.writeInt(-1); data.writeInt(2); } catch (IOException e) { throw new AssertionError(e); }
        new TileMapSerializer().readMap(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), new RunLengthTileMap(1, 1));
    }

    @Test
    public void wrappingMapRepeatsColumnsButNotRows() {
        WrappingTileMap map = new WrappingTileMap(4, 2, 32, 32);
        map.setTile(1, 0, (short) 5);
        // On a 4-wide map, x 5 and x -3 both wrap to column 1, while row 2 of a 2-row map gives
        // -1.
        assertEquals(5, map.getTile(5, 0));
        assertEquals(5, map.getTile(-3, 0));
        assertEquals(-1, map.getTile(1, 2));
    }

    @Test
    public void animatedRowsShiftByFrameAndPingPong() {
        AnimatedTileLayer layer = new AnimatedTileLayer(2, 2, 32, 32);
        layer.frameCount = 3;
        layer.frameOffset = 10;
        layer.startRow = 1;
        layer.setTile(0, 0, (short) 1);
        layer.setTile(0, 1, (short) 1);
        int[] seen = new int[6];
        // Each advance is a third of a second. The six reads give frames 0, 1, 2, 2, 1, 0, adding
        // frameOffset 10 per frame to tile 1, so the frame climbs to the last, repeats it, then
        // climbs down.
        for (int i = 0; i < 6; i++) {
            seen[i] = layer.getTile(0, 1);
            layer.advance(1f / 3);
        }
        assertArrayEquals(new int[] {1, 11, 21, 21, 11, 1}, seen);
        // Row 0 lies below startRow 1, so its tile is not shifted.
        assertEquals(1, layer.getTile(0, 0));
    }
}
