package com.dorsavo.raven.skills.upgrade;

/**
 * Class used to track the number of rank ups for a certain skill.
 *
 */
public final class SkillProgress {
	/** The skill tied to this record. Not serialized. */
	public transient Skill type;

	/**
	 * Number of upgrades achieved, without any diamond stars. This is not directly
	 * serialized.
	 */
	public transient int upgradesAchieved = 0;

	/** Diamond stars applied to this skill. */
	public int diamondStarsAllocated = 0;

	/**
	 * @return the current rank of the skill. Goes from zero up to the skill's
	 *         maximum rank.
	 */
	public int getCurrentLevel() {
		// The rank is capped at maxRank. For example, 4 upgrades + 3 stars with maxRank 5 gives 5.
		return Math.min(upgradesAchieved + diamondStarsAllocated, type.maxRank);
	}

	/**
	 * @return the current value of the skill (damage, percentage, etc).
	 */
	public float getCurrentValue() {
		// values must hold maxRank + 1 entries, because the rank runs from 0 to maxRank.
		return type.values[getCurrentLevel()];
	}

	/**
	 * @return the current description of the skill (damage, percentage, etc).
	 */
	public String getCurrentDescription() {
		// A null description at the current rank falls back to entry 0. Each entry is a format
		// string with one slot for the formatted value.
		return String.format(type.descriptions[getCurrentLevel()] != null ? type.descriptions[getCurrentLevel()]
				: type.descriptions[0], formatValue(getCurrentValue()));
	}

	/**
	 * Format the skill value for output, for example val=5.0 adds no decimal place.
	 */
	private String formatValue(float val) {
		// Whole values drop the decimal: 5.0 gives "5". Others keep one place: 2.34 gives "2.3".
		if (val == (int) val) {
			return "" + (int) val;
		} else {
			return String.format("%.1f", val);
		}
	}

	/**
	 * Copy the state of a skill progress from another.
	 * 
	 * @param other The object to copy.
	 */
	public void copyFrom(SkillProgress other) {
		// type is shared with the other record, not copied.
		type = other.type;
		upgradesAchieved = other.upgradesAchieved;
		diamondStarsAllocated = other.diamondStarsAllocated;
	}

	/**
	 * @return cost in diamond stars for upgrade.
	 */
	public int getUpgradeCost() {
		return 1;
	}

	/**
	 * @return true if diamond stars can be allocated to this skill right now.
	 */
	public boolean canAssignDiamond() {
		// This uses the uncapped sum, so it turns false as soon as upgrades plus stars reach
		// maxRank.
		return upgradesAchieved + diamondStarsAllocated < type.maxRank;
	}

	/**
	 * @return the rank of this skill in Roman numerals. Rank 1 shows no numeral.
	 */
	public String romanLevel() {
		String roman;
		// Rank 0 and ranks above 10 also give an empty string.
		switch (getCurrentLevel()) {
		case 1:
			roman = "";
			break;
		case 2:
			roman = "II";
			break;
		case 3:
			roman = "III";
			break;
		case 4:
			roman = "IV";
			break;
		case 5:
			roman = "V";
			break;
		case 6:
			roman = "VI";
			break;
		case 7:
			roman = "VII";
			break;
		case 8:
			roman = "VIII";
			break;
		case 9:
			roman = "IX";
			break;
		case 10:
			roman = "X";
			break;
		default:
			roman = "";
		}

		return roman;
	}

	/**
	 * @return the skill name without the rank.
	 */
	public String getBasicName() {
		return type.name;
	}

	/**
	 * @return the full skill name with Roman numeral rank.
	 */
	public String getFullName() {
		// At rank 1 the numeral is empty, so the name ends with a space.
		return type.name + " " + romanLevel();
	}
}
