package com.dorsavo.raven.worldmap.daily;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.worldmap.MapNodeGraph;

/**
 * Shared state for the chest and glow actors. offsetX and offsetY shift map node positions onto
 * the screen.
 */
public final class DailyOverlay {
	public Array<DailyChestAssets> nodes;
	public float offsetX, offsetY;
	public UiAssets assets;
	public Hero dailyData;
	public DailyChestActor chestActor;
	public DailyGlowActor glowActor;
	MapNodeGraph mapLayout;

	public DailyOverlay(MapNodeGraph layout, Hero dataSource, UiAssets ui) {
		nodes = new Array<DailyChestAssets>();
		mapLayout = layout;
		assets = ui;
		dailyData = dataSource;
		// One chest per daily, in the order of the hero's dailies list, which the actors index by.
		for (int i = 0; i < dataSource.getDailies().size(); i++) {
			nodes.add(new DailyChestAssets(ui));
		}

		chestActor = new DailyChestActor(this);
		glowActor = new DailyGlowActor(this);
	}
}
