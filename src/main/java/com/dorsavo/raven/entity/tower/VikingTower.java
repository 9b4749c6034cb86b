package com.dorsavo.raven.entity.tower;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.WarBanner;
import com.dorsavo.raven.entity.viking.VikingAxeWarrior;

public final class VikingTower extends BaseTower {

	private WarBanner banner;

	public VikingTower(GameWorld game) {
		super(game);
	}

	@Override public final void onSpawned() {
		super.onSpawned();
		// A tower that is already retreating when it spawns gets no banner.
		if (retreating == false) {
			banner = (WarBanner) game.spawnUnit(EntityType.VIKING_BANNER, true);
			banner.carrier = this;
			banner.setOwner(attachedTo);
			game.placeUnit(banner);
		}
	}

	@Override protected final void loadPassengers() {
		// BaseTower.onSpawned calls this before the banner above is spawned.
		passenger = (VikingAxeWarrior) game.spawnUnitAndRecord(EntityType.VIKING_AXE_PASSENGER, true);
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_TOWER;
	}
}
