package com.dorsavo.raven.weapon.ammo;

public final class Ammo {
	public float count;		// current ammo count (increments)
	/**
	 * This is the default interval; ProjectileShooter sets 1.75 on ammo it owns.
	 */
	public float capacity = 0.75f;
}
