/*
 * Draws an additive, yellow-tinted glow under each active daily's map node. In act, it advances
 * the shine and glow animations of every chest in the overlay, active or not. Draw pairs each
 * daily with overlay.nodes by list position, the same way DailyChestActor does.
 */
package com.dorsavo.raven.worldmap.daily;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.hud3.ParticleConfig;
import com.dorsavo.raven.hud3.ParticleTemplate;
import com.dorsavo.raven.worldmap.LevelNode;

public final class DailyGlowActor extends Actor {
	private DailyOverlay overlay;

	public DailyGlowActor(DailyOverlay data) {
		overlay = data;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		DailyOverlay overlay = this.overlay;
		SpriteDrawing.beginAdditive(batch);
		int i = 0;
		for (DailyChallenge daily : overlay.dailyData.getDailies().getAll()) {
			if (daily.active) {
				final int map = daily.currentMap;
				LevelNode node = overlay.mapLayout.findNodeForMap(map);
				float x = node.x + overlay.offsetX;
				float y = node.y + overlay.offsetY;
				DailyChestAssets chestAssets = overlay.nodes.get(i);

				if (MapNodeActor.isOnScreen(chestAssets.chestAnim.region, x, y, 20)) {
					ParticleConfig glow = chestAssets.glowAnim;

					// A blue of 0.65 tints the glow yellow; the alpha is the pulse value that act
					// keeps between 0.80 and 1.00.
					batch.setColor(1.0f, 1.0f, 0.65f, glow.offsetY);
					SpriteDrawing.drawPackedCentered(batch, glow.region, x, y, glow.velocityY, glow.velocityY, glow.velocityX * glow.scale);
				}
			}

			i++;
		}
		SpriteDrawing.endAdditive(batch);
	}

	@Override
	public final void act(float delta) {
		for (DailyChestAssets chestAssets : overlay.nodes) {
			ParticleTemplate chest = chestAssets.chestAnim;
			// offsetX rises 0.5 per second. Going from -1.5 up to 0 is a 3-second rest with zero
			// scale. Going from 0 to 0.5 is a 1-second flash in which the sine goes 0, 1, 0. At
			// offsetX 0.25 the sine is 1, giving scale 1.5 and alpha 1.
			if (chest.count == 0) {
				chest.offsetX += delta * 0.5f;
				if (chest.offsetX > 0.0f) {
					if (chest.offsetX < 0.5f) {
						float sine = MathUtils.sin(chest.offsetX * 2 * MathUtils.PI);
						chest.velocityX += 60 * delta;
						while (chest.velocityX > 360.0f) chest.velocityX -= 360.0f;
						chest.velocityY = sine * 1.5f;
						chest.offsetY = sine;
					} else {
						chest.offsetX = -1.5f;
					}
				} else {
					chest.velocityY = 0.0f;
				}
			}

			ParticleConfig glow = chestAssets.glowAnim;
			// The pulse repeats every 4 seconds, since offsetX grows 0.25 per second and wraps at
			// 1. A shine of 0 gives scale 0.90 and alpha 0.80; a shine of 1 gives 1.05 and 1.00.
			float shine = (MathUtils.sin(glow.offsetX * 2 * MathUtils.PI) + 1.0f) * 0.5f;
			glow.velocityX += glow.life * delta;
			while (glow.velocityX > 360.0f) glow.velocityX -= 360.0f;
			while (glow.offsetX >= 1.0f) glow.offsetX -= 1.0f;
			glow.velocityY = 0.90f + shine * 0.15f;
			glow.offsetY = 0.80f + shine * 0.20f;
			glow.offsetX += 0.25f * delta;

			chestAssets.effects.update(delta);
		}
	}
}
