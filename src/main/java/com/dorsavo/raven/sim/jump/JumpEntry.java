package com.dorsavo.raven.sim.jump;

//A single length/height offset that a jump can reach.
public final class JumpEntry {
	/**
	 * Tile offsets from the base probe as JumpSampler measures them; height is never below -11.
	 */
	public int height;
	public int length;	
}
