package com.dorsavo.raven.entity;

import com.dorsavo.raven.unit.UnitWorld;

/**************************************************************
 * Holds a reference to a unit world.
 *
 *
 */
public final class BodyHolder  {

	/**
	 * Stored as given; may be reassigned by any holder.
	 */
	public UnitWorld body;

	public BodyHolder(UnitWorld body) {
		this.body = body;

	}
}
