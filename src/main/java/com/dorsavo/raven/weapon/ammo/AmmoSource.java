package com.dorsavo.raven.weapon.ammo;

/**
 * Provides the {@link Ammo} that a shooter attached to this object
 * uses instead of its own.
 */
public interface AmmoSource {

	/**
	 * Must not return null; Shooter's constructor throws NullPointerException on null.
	 */
	public Ammo getAmmo();

}
