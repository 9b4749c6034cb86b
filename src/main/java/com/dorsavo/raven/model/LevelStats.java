/*
 * Holds a level and a value; costForLevel gives 800 at level 1 and 1200 at level 7.
 */
package com.dorsavo.raven.model;

public final class LevelStats {
	public int   level;
    public float value;

    static long costForLevel(int level) {
        return (long) (800.0 * Math.pow(1.5, (level - 1) / 6.0));
    }
}
