package com.dorsavo.tools.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Build step of the sprite cutter: writes a scaled copy of every PNG in a local folder.
 */
public final class ImageResizer {

    /**
     * Scales each PNG of inFolder to scale percent of its size (at least one pixel) and writes it
     * under the same name into outFolder.
     */
    public static void resize(String inFolder, String outFolder, float scale) {
        FileHandle out = Gdx.files.local(outFolder);
        out.mkdirs();
        for (FileHandle in : Gdx.files.local(inFolder).list(".png")) {
            Pixmap source = new Pixmap(in);
            int width = Math.max(1, Math.round(source.getWidth() * scale / 100f));
            int height = Math.max(1, Math.round(source.getHeight() * scale / 100f));
            Pixmap scaled = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            scaled.setBlending(Pixmap.Blending.None);
            scaled.setFilter(Pixmap.Filter.BiLinear);
            scaled.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, width, height);
            PixmapIO.writePNG(out.child(in.name()), scaled);
            scaled.dispose();
            source.dispose();
        }
    }
}
