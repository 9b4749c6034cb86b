/*
 * Runs AtlasPacker on small projects written under target/. The first test packs a free texture
 * into the empty cell of a source sheet, then reloads the page and checks the grid regions and the
 * recorded free-texture position. The second checks that grid slices index the shared region
 * container past a page left out of the texture selector.
 */
package com.dorsavo.atlas;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.dorsavo.HeadlessGdx;
import com.dorsavo.atlas.slice.GridSlice;
import com.dorsavo.packing.FlatRegionSource;
import org.junit.Test;

public class AtlasPackerTest {
    @Test
    public void freeTextureIsPackedIntoAnEmptyCellAndPagesLoadAsGridRegions() {
        HeadlessGdx.start();
        // Two cells of 4x4 with a margin of 1: the first holds a tile, the second is empty.
        Pixmap source = new Pixmap(12, 6, Pixmap.Format.RGBA8888);
        // Only the first 4x4 cell is painted blue.
        source.setColor(0, 0, 1, 1);
        source.fillRectangle(0, 0, 4, 4);
        PixmapIO.writePNG(Gdx.files.local("target/pack/src.png"), source);
        Pixmap free = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        free.setColor(1, 0, 0, 1);
        free.fill();
        PixmapIO.writePNG(Gdx.files.local("target/pack/free/red.png"), free);
        // Describes one page with 4x4 cells that takes its tiles from src.png and its free
        // textures from the free folder, repacked into out.png.
        Gdx.files.local("target/pack/project.json").writeString("{files:[{name:page,targetFilePath:target/pack/out.png,"
                + "sourceFilePath:target/pack/src.png,freeTextureDirectory:target/pack/free,width:4,height:4,repack:true}]}", false);

        AtlasPacker packer = new AtlasPacker("target/pack/project.json");
        packer.packTextures();

        Pixmap out = new Pixmap(Gdx.files.local("target/pack/out.png"));
        Color color = new Color();
        // The pixel (2, 2) lies inside the first cell, which must stay blue after packing.
        Color.rgba8888ToColor(color, out.getPixel(2, 2));
        assertEquals(1f, color.b, 0f);
        // The pack data is read from out.dat, written beside out.png.
        PackData data = PackData.load("target/pack/out.dat");
        assertEquals(1, data.getFreeTextures().size());
        // A pixel just inside the recorded free-texture position must belong to the red image, so
        // the image was drawn where the data says it is.
        Color.rgba8888ToColor(color, out.getPixel(data.getFreeTextures().get(0).x + 1, data.getFreeTextures().get(0).y + 1));
        assertEquals(1f, color.r, 0f);
        assertEquals(0f, color.b, 0f);

        AssetManager assets = new AssetManager();
        assets.load("target/pack/out.png", Texture.class);
        assets.finishLoading();
        packer.loadTextures(assets);
        FlatRegionSource regions = packer.buildContainer();
        assertEquals(2, regions.getCount());
        assertNotNull(regions.getRegion(0));
        // Cell 1 gives no region even though the free texture now fills it; the free texture's
        // region comes from the page's packData, which is checked below.
        assertNull(regions.getRegion(1));
        assertEquals(4, regions.getCellWidth());
        assertEquals(data.getFreeTextures().get(0).x, packer.pages.get(0).packData.getFreeTextures().get(0).region.getRegionX());
    }

    @Test
    public void gridSlicesAfterAPageExcludedFromTheSelectorIndexTheContainerPastIt() {
        HeadlessGdx.start();
        // Two pages of two 4x4 cells each; the first is left out of the texture selector.
        Pixmap page = new Pixmap(8, 4, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(Gdx.files.local("target/slice/hidden.png"), page);
        PixmapIO.writePNG(Gdx.files.local("target/slice/shown.png"), page);
        // Each page gets pack data covering two cells.
        PackData.save("target/slice/hidden.dat", new PackData(new boolean[2]));
        PackData.save("target/slice/shown.dat", new PackData(new boolean[2]));
        Gdx.files.local("target/slice/project.json").writeString("{files:[{name:hidden,targetFilePath:target/slice/hidden.png,width:4,height:4,"
                + "excludeFromTextureSelector:true},{name:shown,targetFilePath:target/slice/shown.png,width:4,height:4}]}", false);
        AtlasPacker packer = new AtlasPacker("target/slice/project.json");
        AssetManager assets = new AssetManager();
        assets.load("target/slice/hidden.png", Texture.class);
        assets.load("target/slice/shown.png", Texture.class);
        assets.finishLoading();
        packer.loadTextures(assets);
        FlatRegionSource regions = packer.buildContainer();

        short first = GridSlice.slice(packer, 2, 1).get(0).get(0).indices[0][0];
        // The first index must equal the area before page 1, so the indices of the shown page
        // start after the hidden page's cells rather than at 0.
        assertEquals(packer.getAreaBefore(1), first);
        // That container entry is the same region object as the first cell of page 1.
        assertSame(packer.pages.get(1).packer.getRegion(0), regions.getRegion(first));
    }
}
