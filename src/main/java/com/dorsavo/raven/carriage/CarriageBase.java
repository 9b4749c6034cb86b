package com.dorsavo.raven.carriage;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;

/** Base for the carriage and its parts: invincible, targetable and always on the ground. */
public abstract class CarriageBase extends Entity {

	/**
	 * Every carriage part starts invincible. Targeting and grounding are final here, so subclasses
	 * cannot change them.
	 */
	public CarriageBase(GameWorld g) {
		super(g);
		invincible = true;
	}

	@Override
	public final boolean canBeTargeted() { return true; }

	@Override
	public final boolean isOnGround() { return true; }
}
