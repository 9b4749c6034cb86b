/*
 * Draws a treasure chest over the map node of each active daily challenge, with a fading base
 * under it and a periodic shine on top. Positions come from the overlay's map layout plus its
 * scroll offsets. The chest's animation values are advanced elsewhere, by DailyGlowActor.act and
 * by each chest's Bouncer.
 */
package com.dorsavo.raven.worldmap.daily;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.hud3.ParticleTemplate;
import com.dorsavo.raven.worldmap.LevelNode;

public final class DailyChestActor extends Actor {
	private DailyOverlay overlay;

	public DailyChestActor(DailyOverlay data) {
		overlay = data;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		DailyOverlay overlay = this.overlay;
		int i = 0;
		// The counter i advances for inactive dailies too, so it stays aligned with overlay.nodes,
		// which holds one DailyChestAssets per daily in list order.
		for (DailyChallenge daily : overlay.dailyData.getDailies().getAll()) {
			if (daily.active) {
				final int map = daily.currentMap;
				LevelNode node = overlay.mapLayout.findNodeForMap(map);
				float x = node.x + overlay.offsetX;
				float y = node.y + overlay.offsetY;
				DailyChestAssets chestAssets = overlay.nodes.get(i);

				if (MapNodeActor.isOnScreen(chestAssets.chestAnim.region, x, y + -35 + chestAssets.effects.position, 20)) {
					// The base fades as the chest rises: a Bouncer position of 10 gives alpha 0.5,
					// and 20 or more gives 0.
					float transparency = 1.0f - (chestAssets.effects.position / 20.0f);
					if (transparency < 0) transparency = 0;
					batch.setColor(1.0f, 1.0f, 1.0f, transparency);
					SpriteDrawing.drawCentered(batch, chestAssets.baseRegion, x, y + -35, 1, 1);

					batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					ParticleTemplate chest = chestAssets.chestAnim;

					float chestY = y + -35 + chestAssets.effects.position;
					batch.setColor(1.0f, 1.0f, 1.0f, 1);
					SpriteDrawing.drawCentered(batch, chest.region, x, chestY, 1, 1);
					// offsetX above zero marks the flash part of the shine cycle set in
					// DailyGlowActor.act; offsetY then holds the shine's alpha, and minScale and
					// maxScale its offset from the chest.
					if (chest.offsetX > 0) {
						batch.setColor(1.0f, 1.0f, 1.0f, chest.offsetY);
						SpriteDrawing.drawPackedCentered(batch,
								chest.shineRegion,
								chest.minScale + x,
								chest.maxScale + chestY,
								chest.velocityY,
								chest.velocityY,
								chest.velocityX);
					}
				}
			}

			i++;
		}
	}
}
