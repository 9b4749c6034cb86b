package com.dorsavo.raven.bonus;

/**
 * Maps slot numbers to the groups they belong to.
 */
public final class SlotRanges {

	/**
	 * 99 lies outside every group, so toGroupIndex returns -1 for it.
	 */
	public static short UNSET = 99;
	
	public static boolean isFirstGroup(final short slot) {
		return slot >= 0 && slot <= 3;
	}
	
	public static boolean isSecondGroup(final short slot) {
		return slot >= 4 && slot <= 7;
	}
	
	public static boolean isThirdGroup(final short slot) {
		return slot >= 8 && slot <= 11;
	}
	
	public static boolean isSpecial(final short slot) {
		return slot == 12;
	}

	public static short identity(final short slot) {
		return slot;
	}
	
	public static short toSecondGroupIndex(final short slot) {
		return (short)(slot - 4);
	}
	
	public static short toThirdGroupIndex(final short slot) {
		return (short)(slot - 8);
	}
	
	/**
	 * Performs all the different mappings to return a 0 to 3 group index from the parameter.
	 * If there is no valid mapping, -1 is returned.
	 * @param slot The slot to map.
	 * @return The group index or equivalent.
	 */
	public static int toGroupIndex(short slot) {
		// Slots 0 to 3, 4 to 7 and 8 to 11 each map to 0 to 3, so slot 9 gives 1. Slot 12 and
		// negative slots give -1.
		int result = -1;
		if (isFirstGroup(slot)) {
			result = slot;
		} else if (isThirdGroup(slot)) {
			result = slot - 8;
		}else if (isSecondGroup(slot)) {
			result = slot - 4;
		}
		return result;
	}
	
}
