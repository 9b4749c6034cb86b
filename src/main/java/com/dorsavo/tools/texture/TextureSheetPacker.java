package com.dorsavo.tools.texture;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.Array;

/**
 * Development tool: packs a list of images into one sheet of square tiles, in the order added,
 * in a row (horizontal) or a column. Each image is scaled to the tile size. Paths are file paths
 * relative to the working folder.
 */
public final class TextureSheetPacker {

	/** Lays the tiles out left to right when true, top to bottom when false. */
	public boolean horizontal;

	private final String outputPath;
	private final Array<String> images = new Array<String>();
	private int tileSize = 256;

	public TextureSheetPacker(String outputPath) {
		this.outputPath = outputPath;
	}

	/** Sets the width and height of each tile in pixels. */
	public final TextureSheetPacker setTileSize(int tileSize) {
		this.tileSize = tileSize;
		return this;
	}

	public final void addImage(String path) {
		images.add(path);
	}

	/** Draws every added image into its tile and writes the sheet as a PNG. */
	public final void pack() {
		int count = images.size;
		int width = horizontal ? count * tileSize : tileSize;
		int height = horizontal ? tileSize : count * tileSize;
		Pixmap sheet = new Pixmap(Math.max(width, 1), Math.max(height, 1), Pixmap.Format.RGBA8888);
		sheet.setBlending(Pixmap.Blending.None);
		sheet.setFilter(Pixmap.Filter.BiLinear);
		for (int i = 0; i < count; i++) {
			Pixmap image = new Pixmap(new FileHandle(images.get(i)));
			int x = horizontal ? i * tileSize : 0;
			int y = horizontal ? 0 : i * tileSize;
			sheet.drawPixmap(image, 0, 0, image.getWidth(), image.getHeight(), x, y, tileSize, tileSize);
			image.dispose();
		}
		PixmapIO.writePNG(new FileHandle(outputPath), sheet);
		sheet.dispose();
	}
}
