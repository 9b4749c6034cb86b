/*
 * Reads a JSON project listing texture page sources and works in two stages: packTextures rebuilds
 * each page marked for repack into a PNG plus a JSON .dat file, and loadTextures turns loaded
 * textures and their .dat files into pages. buildContainer and getAreaBefore read those pages in
 * project order, so loadTextures must run first; getAreaBefore also needs the across and high
 * counts it fills in.
 */
package com.dorsavo.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.packing.AtlasEntry;
import com.dorsavo.packing.FlatRegionSource;
import com.dorsavo.packing.GridAtlas;
import com.dorsavo.packing.TexturePacker;

public final class AtlasPacker
{
	public PackProject settings;
	public Array<PageEntry> pages = new Array<PageEntry>();
	
	public AtlasPacker(String projectFileSrc) {
		
		FileHandle configFile = Gdx.files.internal(projectFileSrc);
		String fileContent = configFile.readString();
		Json json = new Json();
		
		settings = json.fromJson(PackProject.class, fileContent);
	}
	
	public final void packTextures() {
		TexturePacker packer = new TexturePacker();
		
		for (PackSource source : settings.files) {
			if (source.repack) {
				// Load the source pixmap
				packer.cellWidth = source.width;
				packer.cellHeight = source.height;

				Pixmap src = new Pixmap(Gdx.files.internal(source.sourceFilePath));
				Pixmap out = new Pixmap(src.getWidth(), src.getHeight(), Format.RGBA8888);
				// Without blending, the fill and copied pixels replace the target pixels rather
				// than mixing with them.
				out.setBlending(Blending.None);

				// Compute occupancy
				packer.columns = src.getWidth() / (packer.margin * 2 + packer.cellWidth);
				// Integer division drops leftover pixels: a 512-wide source with 32-pixel cells
				// and a margin of 1 gives 512 / 34 = 15 columns, and rows work the same way.
				packer.rows = src.getHeight() / (packer.margin * 2 + packer.cellHeight);
				Gdx.app.log("", "Packing texture: " + source.targetFilePath + " " + packer.columns + "x" + packer.rows);
				boolean[] occupancy = packer.computeOccupancy(src);
				
				// Init the atlas (to save free cells)
				PackData atlas = new PackData(occupancy);
				
				// Clear to white, then copy the unoccupied cells
				out.setColor(1.0f, 1.0f, 1.0f, 0.0f);
				// The fill colour has zero alpha, so untouched cells stay transparent.
				out.fill();
				packer.drawUnoccupied(src, out, occupancy);
				
				packer.extrudeEdges(out);
						
				packer.packTextures(source, atlas, out);
						
				// Write the .dat file
				PackData.save(source.getDatFilePath(), atlas);
						
				// Write the texture
				PixmapIO.writePNG(Gdx.files.absolute(source.targetFilePath), out);
				
				src.dispose();
				out.dispose();
			}
		}
	}
	
	public final void loadTextures(AssetManager assetManager) {
		for (PackSource source : settings.files) {
			// AssetManager.get throws unless this texture has finished loading, so every listed
			// file, repacked or not, must be loaded beforehand.
			Texture texture = assetManager.get(source.targetFilePath, Texture.class);
			
			PageEntry page = new PageEntry();
			page.sourceFile = source;
			page.packData = PackData.load(page.sourceFile.getDatFilePath());
			page.packer = new GridAtlas(page, texture);
			page.sourceFile.across = page.packer.getColumns();
			page.sourceFile.high = page.packer.getRows();
			
			for (AtlasEntry entry : page.packData.getFreeTextures())
				entry.region = new TextureRegion(page.packer.texture, entry.x, entry.y, entry.w, entry.h); // Link a writable TextureRegion to each free texture entry
			
			pages.add(page);
		}
	}
	
	public final FlatRegionSource buildContainer() {
		FlatRegionSource container = new FlatRegionSource();

		for (PageEntry page : pages) {
			GridAtlas grid = page.packer;
			
			// dirty marks that the first page has set the shared cell size; a later page with a
			// different size is logged, but its regions are still appended.
			if (!container.dirty) {
				container.cellWidth = grid.cellWidth;
				container.cellHeight = grid.cellHeight;
				container.dirty = true;
			} else if (container.cellWidth != grid.cellWidth || container.cellHeight != grid.cellHeight) {
				Gdx.app.error("AppError", "Attempted to combine textures in a MultiGridTextureContainer with mismatched texture sizes!");
			}
			
			// Regions are appended page after page, giving one flat index across all pages.
			for (int i = 0, sz = grid.regions.size(); i < sz; ++i)
				container.regions.add(grid.getRegion(i));
			
			container.sheets.add(grid);
		}
		
		return container;
	}
	
	/**
	 * Sums the cell counts of the files before index, giving the flat offset of that page's first
	 * cell; with pages of 4x3 and 2x2, getAreaBefore(2) = 12 + 4 = 16 and getAreaBefore(0) = 0.
	 */
	public final int getAreaBefore(int index) {
		int area = 0;
		
		for (int i = 0; i < index; ++i)
			area += settings.files.get(i).across * settings.files.get(i).high;
			
		return area;
	}
}
