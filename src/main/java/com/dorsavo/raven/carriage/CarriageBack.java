/*
 * Carriage part entity typed CARRIAGE_BACK; CarriageMain spawns it and copies mainBody's position
 * and rotation onto it.
 */
package com.dorsavo.raven.carriage;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;

public final class CarriageBack extends CarriageBase {

	public CarriageBack(GameWorld g) {
		super(g);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.CARRIAGE_BACK;
	}
}
