package com.dorsavo.raven.entity.viking;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.WarBanner;

public final class BannerUnit extends VikingWarriorBase {

	WarBanner banner;

	public BannerUnit(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();
		// The banner exists only outside headless mode, and onAdded checks the same flag before
		// using it.
		if (game.headless == false) {
			banner = (WarBanner) game.spawnUnit(EntityType.VIKING_BANNER, true);
			banner.carrier = this;
		}
		bird.setTopSpeed(320, true);

		bird.setTopSpeed(320, true);

		warriorAnim.setShotInterval(4.25f);
		// Replaces the aim offset of 50 set in VikingWarriorBase.init.
		warriorAnim.setAimOffset(-50);
		warriorAnim.setInitialDelay(1.5f);
	}

	@Override public final void onAdded() {
		super.onAdded();
		if (game.headless == false) {
			banner.setParent(parent);
			game.placeUnit(banner);
		}
	}

	@Override public final EntityType getEntityType() {
		return EntityType.BANNER_VIKING;
	}
}
