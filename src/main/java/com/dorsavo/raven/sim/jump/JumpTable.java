/*
 * Keeps one list of reachable length and height offsets for each jump type; addEntry uses the type
 * constant to add each entry to the matching list.
 */
package com.dorsavo.raven.sim.jump;

import com.badlogic.gdx.utils.Array;

public final class JumpTable {
	public static final int BASIC_JUMP = 0;
	public static final int PERFECT_DOUBLE_JUMP = 1;
	public static final int FALL_OFF = 2;
	public static final int DROP_DOWN = 3;	
	private Array<JumpEntry> singleJump = new Array<JumpEntry>();
	private Array<JumpEntry> doubleJump = new Array<JumpEntry>();
	private Array<JumpEntry> fallOff = new Array<JumpEntry>();
	private Array<JumpEntry> dropDown = new Array<JumpEntry>();
	/**
	 * Equals the count of type constants 0 to 3, so a loop from 0 to JUMP_TYPES - 1 visits each
	 * type once.
	 */
	public final static int JUMP_TYPES = 4;
	
	public final Array<JumpEntry> getEntries(int type)
	{
		if(type == BASIC_JUMP)
		{
			return singleJump;
		}
		else if(type == PERFECT_DOUBLE_JUMP)
		{
			return doubleJump;
		}
		else if(type == FALL_OFF)
		{
			return fallOff;
		}		
		else if(type == DROP_DOWN)
		{
			return dropDown;
		}
		else
		{
			// Any type outside 0 to 3 returns null, so addEntry with such a type throws a
			// NullPointerException when it adds to the list.
			return null;
		}
	}
	
	public final void addEntry(int length, int height, int type)
	{
		JumpEntry entry = new JumpEntry();
		entry.length = length;
		entry.height = height;
		Array<JumpEntry> list = getEntries(type);	
				
		list.add(entry);		
	}
}
