package com.dorsavo.gfx.spritecutter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Development tool: cuts a wide image into side-by-side pieces that fit in a texture. Each split
 * call writes the next piece, left to right, at most SLICE_WIDTH pixels wide and as tall as the
 * image; once the image is used up, further calls write nothing.
 */
public final class ImageSplitter {

	/** Widest piece written, a texture width every device supports. */
	public static final int SLICE_WIDTH = 1024;

	private final String imagePath;
	private int nextX;

	public ImageSplitter(String imagePath) {
		this.imagePath = imagePath;
	}

	/** Writes the next piece of the image as a PNG to outPath (a local file). */
	public final void split(String outPath) {
		Pixmap source = new Pixmap(Gdx.files.internal(imagePath));
		int width = Math.min(SLICE_WIDTH, source.getWidth() - nextX);
		if (width > 0) {
			Pixmap piece = new Pixmap(width, source.getHeight(), Pixmap.Format.RGBA8888);
			piece.setBlending(Pixmap.Blending.None);
			piece.drawPixmap(source, 0, 0, nextX, 0, width, source.getHeight());
			PixmapIO.writePNG(Gdx.files.local(outPath), piece);
			piece.dispose();
			nextX += width;
		}
		source.dispose();
	}
}
