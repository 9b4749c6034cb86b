/*
 * Carriage part entity typed CARRIAGE_DRIVER; CarriageMain spawns it and joints it to the front
 * body.
 */
package com.dorsavo.raven.carriage;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;

public final class CarriageDriver extends CarriageBase {

	public CarriageDriver(GameWorld g) {
		super(g);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.CARRIAGE_DRIVER;
	}
}
