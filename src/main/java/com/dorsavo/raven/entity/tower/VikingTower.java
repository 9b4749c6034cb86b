/*
 * A tower with one axe-warrior passenger and, unless it is retreating, a war banner.
 * BaseTower.onAdded loads the passenger first; the banner then gets this tower as carrier, takes
 * the tower's parent and is placed in the world.
 */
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

	@Override public final void onAdded() {
		super.onAdded();
		// A tower whose retreat was called before onAdded gets no banner.
		if (retreating == false) {
			banner = (WarBanner) game.spawnUnit(EntityType.VIKING_BANNER, true);
			banner.carrier = this;
			banner.setParent(parent);
			game.placeUnit(banner);
		}
	}

	@Override protected final void loadPassengers() {
		// BaseTower.onAdded calls this before the banner above is spawned.
		passenger = (VikingAxeWarrior) game.spawnUnitAndRecord(EntityType.VIKING_AXE_PASSENGER, true);
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_TOWER;
	}
}
