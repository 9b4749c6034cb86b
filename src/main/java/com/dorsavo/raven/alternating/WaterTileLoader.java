package com.dorsavo.raven.alternating;

import com.dorsavo.tools.texture.TextureSheetPacker;

// Packs the eight water animation frames into a tile sheet
public final class WaterTileLoader {
	/**
	 * Frame names repeat the 1-based number twice: index 0 gives waterAnimation_0001_1.png. The
	 * fixed "000" prefix fits only frame numbers 1 to 9.
	 */
	static void loadWater() {
		TextureSheetPacker water = new TextureSheetPacker("../../raw-art/tiles/sheet3.png");
		water.setTileSize(480).horizontal = true;

		for (int i = 0; i < 8; i++) {
			String file = "waterAnimation_000" + (i + 1) + "_" + (i + 1) + ".png";
			water.addImage("../../raw-art/tiles/water/small/" + file);
		}

		water.pack();
	}

	static void loadVikingWater() {
		// Writes its own sheet beside loadWater's, with 320 px tiles instead of 480.
		TextureSheetPacker water = new TextureSheetPacker("../../raw-art/tiles/vikingSheet3.png");
		water.setTileSize(320).horizontal = true;

		for (int i = 0; i < 8; i++) {
			String file = "vikingWaterAnimation_000" + (i + 1) + "_" + (i + 1) + ".png";
			water.addImage("../../raw-art/tiles/vikingWater/small/" + file);
		}

		water.pack();
	}
}
