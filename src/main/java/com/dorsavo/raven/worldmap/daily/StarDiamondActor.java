/*
 * Draws each level node's best result as a small fanned row of star or diamond icons above the
 * node, read from the hero's stage state. Positions add the node's coordinates to nodeX and
 * bobOffset from MapNodeActor, which setBaseX resets.
 */
package com.dorsavo.raven.worldmap.daily;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.worldmap.LevelNode;
import com.dorsavo.raven.worldmap.MapNodeGraph;

public final class StarDiamondActor extends MapNodeActor {
	private float starSpacing = 24, starStepY = -16;
	private Hero stageStates;

	private TextureAtlas.AtlasRegion starRegion, starSmallRegion, diamondRegion, diamondSmallRegion;

	public StarDiamondActor(MapNodeGraph map, Hero stageStates, UiAssets ui) {
		super(map);

		this.map = map;
		this.stageStates = stageStates;

		starRegion = ui.findSprite("ui/worldMap/star");
		starSmallRegion = ui.findSprite("ui/worldMap/starSmall");
		diamondRegion = ui.findSprite("ui/worldMap/diamond");
		diamondSmallRegion = ui.findSprite("ui/worldMap/diamondSmall");
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		for (LevelNode node : map.getLevelNodes()) {
			int numStars = stageStates.getStageState(node.map).bestStars;
			int numDiamonds = stageStates.getStageState(node.map).bestDiamonds;
			float spacing = starSpacing;

			// Diamonds replace stars once any have been earned
			boolean isDiamond = numDiamonds > 0;
			if (isDiamond) numStars = numDiamonds;

			// Three icons sit 20 apart instead of 24.
			if (numStars == 3) spacing -= 4;

			float bx = nodeX + node.x + 0;
			float by = bobOffset + node.y + 20;

			// bx2 centres the row on the node: three icons at spacing 20 get x offsets -20, 0 and
			// 20. by2 serves as the starting rotation, so three icons turn 16, 0 and -16, and two
			// turn 8 and -8.
			float bx2 = (numStars - 1) * -0.5f * spacing;
			float by2 = (numStars - 1) * -0.5f * starStepY;
			TextureAtlas.AtlasRegion region;
			for (int i = 0; i < numStars; ++i) {
				float offsetY = 0.0f;
				boolean true3star = false;
				// Only the middle one of three is raised by 5 and uses the large region; every
				// other icon uses the small one.
				if (numStars == 3 && i == 1) {
					offsetY = 5.0f;
					true3star = true;
				}

				float x = bx + bx2 + i * spacing,
						y = by + offsetY;
				if (isDiamond) {
					if (true3star) region = diamondRegion;
					else region = diamondSmallRegion;
				} else {
					if (true3star) region = starRegion;
					else region = starSmallRegion;
				}

				if (isDiamond) {
					y -= 3;
					if (numStars == 3) y -= 3;
				}

				// Converts the centre x to the region's left edge before the visibility test and
				// the draw.
				x -= region.getRegionWidth() * 0.5f;
				float rotation = i * starStepY + by2;

				if (MapNodeActor.isOnScreen(region, x, y, 0)) SpriteDrawing.drawPackedAt(batch, region, x, y, rotation);
			}
		}
	}
}
