package com.dorsavo.raven.worldmap.daily;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorsavo.raven.worldmap.MapNodeGraph;

public class MapNodeActor extends Actor {
	protected MapNodeGraph map;
	protected float nodeX, bobOffset;

	public MapNodeActor(MapNodeGraph map) { this.map = map; }

	/**
	 * Visibility test against a 1280 by 720 screen, widened by padding on each side. The region's
	 * width and height extend the left and bottom tests.
	 */
	public static boolean isOnScreen(TextureAtlas.AtlasRegion r, float x, float y, float padding) { return r.getRegionWidth() + x + padding > 0 && x - padding < 1280 && r.getRegionHeight() + y + padding > 0 && y - padding < 720; }

	/**
	 * Moving the base also clears any bob offset.
	 */
	public final void setBaseX(float baseX) {
		nodeX = baseX;
		bobOffset = 0.0f;
	}

}
