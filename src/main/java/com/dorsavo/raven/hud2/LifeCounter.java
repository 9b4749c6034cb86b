/*
 * Effective count is base plus bonus when useBonus is set, otherwise current.
 */
package com.dorsavo.raven.hud2;

public final class LifeCounter {
	public int base;
	public int current;
	public int bonus;
	public boolean useBonus=false;

	public int getEffective() {
		return useBonus ? base+bonus : current;
	}
}
