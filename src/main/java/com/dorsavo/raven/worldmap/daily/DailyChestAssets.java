/*
 * Builds the animation state for one daily chest: chest and shine sprites, a glow, the base sprite
 * and a Bouncer that lifts the chest.
 */
package com.dorsavo.raven.worldmap.daily;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.hud3.Bouncer;
import com.dorsavo.raven.hud3.ParticleConfig;
import com.dorsavo.raven.hud3.ParticleTemplate;

public final class DailyChestAssets {
	public ParticleTemplate chestAnim;
	ParticleConfig glowAnim;
	TextureAtlas.AtlasRegion baseRegion;
	Bouncer effects;

	public DailyChestAssets(UiAssets ui) {
		chestAnim = new ParticleTemplate(ui.findSprite("ui/daily/dailyChest"), ui.findSprite("ui/daily/dailyChestShine"));
		// Reused as the shine's x and y offset from the chest centre when DailyChestActor draws
		// it.
		chestAnim.minScale = 9.0f;
		chestAnim.maxScale = 13.0f;

		glowAnim = new ParticleConfig(ui.findSprite("ui/worldMap/dailyGlow"));
		// act adds life times delta to the glow's velocityX, so this is 10 per second; the random
		// offsetX starts each glow at its own pulse phase.
		glowAnim.life = 10.0f;
		glowAnim.offsetX = MathUtils.random(1.0f);

		baseRegion = ui.findSprite("ui/daily/dailyChestBase");

		effects = new Bouncer();
	}
}
