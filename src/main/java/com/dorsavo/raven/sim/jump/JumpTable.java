package com.dorsavo.raven.sim.jump;

import com.badlogic.gdx.utils.a_2;

public final class JumpTable {
	/**
	 * These codes select lists in getEntries; JUMP_TYPES must equal their count, since JumpSampler
	 * loops over 0 to JUMP_TYPES - 1.
	 */
	public static final int BASIC_JUMP = 0;
	public static final int PERFECT_DOUBLE_JUMP = 1;
	public static final int FALL_OFF = 2;
	public static final int DROP_DOWN = 3;	
	private a_2<JumpEntry> singleJump = new a_2<JumpEntry>();
	private a_2<JumpEntry> doubleJump = new a_2<JumpEntry>();
	private a_2<JumpEntry> fallOff = new a_2<JumpEntry>();
	private a_2<JumpEntry> dropDown = new a_2<JumpEntry>();
	public final static int JUMP_TYPES = 4;
	
	/**
	 * Any other type returns null, so addEntry with an unknown type throws NullPointerException.
	 */
	public final a_2<JumpEntry> getEntries(int type)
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
			return null;
		}
	}
	
	public final void addEntry(int length, int height, int type)
	{
		JumpEntry entry = new JumpEntry();
		entry.length = length;
		entry.height = height;
		a_2<JumpEntry> list = getEntries(type);	
				
		list.a(entry);		
	}
}
