/*
 * Carriage part entity typed CARRIAGE_KIKI; CarriageMain spawns it and joints it to the main body.
 */
package com.dorsavo.raven.carriage;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;

public final class CarriageKiki extends CarriageBase {

	public CarriageKiki(GameWorld g) {
		super(g);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.CARRIAGE_KIKI;
	}
}
