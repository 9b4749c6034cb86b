/*
 * Draws three red marks on a transparent 20 by 10 image and writes it as a PNG. It then checks
 * that BorderCutter returns the pieces with their offsets and writes each piece to its own file.
 */
package com.dorsavo.spritecutter;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.dorsavo.HeadlessGdx;
import org.junit.Test;

public class BorderCutterTest {
    @Test
    public void separateBlobsBecomePiecesWithOffsets() {
        HeadlessGdx.start();
        Pixmap image = new Pixmap(20, 10, Pixmap.Format.RGBA8888);
        image.setColor(1, 0, 0, 1);
        image.fillRectangle(2, 2, 3, 3);
        image.fillRectangle(12, 5, 4, 3);
        // A single pixel at the image's edge; the group still holds only two pieces, so this mark
        // is not kept as a piece.
        image.drawPixel(18, 0);
        PixmapIO.writePNG(Gdx.files.local("target/cut/in.png"), image);

        OffsetGroup group = new BorderCutter().cut("target/cut/in.png", "target/cut/out/in.png", "_");

        assertEquals(2, group.size());
        assertEquals(20, group.getFullSize().x);
        assertEquals(2, group.getOffset(0).x);
        // Offsets count y from the bottom: the 3-high block at top row 2 gives 10 - (2 + 3) = 5,
        // and the block at row 5 gives 10 - (5 + 3) = 2.
        assertEquals(5, group.getOffset(0).y);
        assertEquals(12, group.getOffset(1).x);
        assertEquals(2, group.getOffset(1).y);
        // The second piece is written beside the output path with the suffix _1 and keeps the 4 by
        // 3 size of its block.
        Pixmap second = new Pixmap(Gdx.files.local("target/cut/out/in_1.png"));
        assertEquals(4, second.getWidth());
        assertEquals(3, second.getHeight());
    }
}
