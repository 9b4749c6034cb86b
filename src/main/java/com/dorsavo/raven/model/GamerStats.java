/*
 * Tracks how many times in a row the player died on the same non-gauntlet map, and red armors lost
 * in total. It also keeps a snapshot of that total taken at play start. Hero compares the snapshot
 * with the total to decide whether to show the buy-armor reminder.
 */
package com.dorsavo.raven.model;

import com.dorsavo.raven.worldmap.Gate;

public final class GamerStats {

	private int consecutiveDeathsOnMap;
	private int lastMapToDieOn = -1;
	private long redArmorsLost = 0;
	private long redArmorsLostWhenLastStarting = 0;
	

	public final void diedOnGate(Gate g){
		if (!g.isGauntlet()) {
			// Dying on map 3 twice gives a count of 2, then a death on map 4 resets it to 1.
			// Gauntlet deaths leave both fields untouched.
			if (lastMapToDieOn == g.index) {
				consecutiveDeathsOnMap += 1;
			} else {
				lastMapToDieOn = g.index;
				consecutiveDeathsOnMap = 1;
			}
		}
	}
	


	public final int getLastMapToDieOn() {
		return lastMapToDieOn;
	}



	public final int getConsecutiveDeathsOnMap() {
		return consecutiveDeathsOnMap;
	}

	public final void addRedArmorsLost(long count){
		redArmorsLost += count;
	}
	
	public final long getRedArmorsLost(){
		return redArmorsLost;
	}
	
	public final long getRedArmorsLostWhenLastStarting() {
		return redArmorsLostWhenLastStarting;
	}
	
	public final void recordRedArmorsAtPlay(){
		redArmorsLostWhenLastStarting = redArmorsLost;
	}
}
