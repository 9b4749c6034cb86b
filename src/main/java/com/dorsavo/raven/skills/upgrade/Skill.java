package com.dorsavo.raven.skills.upgrade;

import com.dorsavo.raven.item.skill.SkillIds;

/**
 * Definition of one skill: its name, the description shown for each rank, the highest rank and
 * the value it gives at each rank. SkillCatalog builds one per skill; SkillProgress holds the
 * player's rank in it. The static ids are indices into SkillCatalog.skills (and so into
 * Hero.getSkills()).
 */
public final class Skill
{
	/** Catalog index of Double Jump. */
	public static final int DOUBLE_JUMP = 0;
	/** Catalog index of Slide. */
	public static final int SLIDE = 1;
	/** Catalog index of Powershot, the special attack the tutorial teaches. */
	public static final int SPECIAL_ATTACK = 3;
	/**
	 * Catalog index of Affinity, whose value widens the radius at which orbs of the current colour
	 * are drawn to the player (SkillBonus).
	 */
	public static final int DAMAGE = 18;
	/** Drop Kick: extra damage, in percent, of shurikens kicked loose (CollisionHandler). */
	public static final int damageBonus = SkillIds.SLIDE_TACKLE;

	/**
	 * The four orb skills follow one another from SLOT_BASE, in orb order: Raven's Call (black),
	 * Powershot (yellow), Tesla's Orb (blue), Dragon Dash (red).
	 */
	public static final int SLOT_BASE = 2;
	/** The combo chain of orb type t is capped by the value of skill comboOffset + t. */
	public static final int comboOffset = SLOT_BASE;

	/** The skills the tutorial teaches; DebugMenu teaches them all at once. */
	public static final int FIRST_BASIC = DOUBLE_JUMP;
	public static final int SECOND_BASIC = SLIDE;
	public static final int THIRD_BASIC = SPECIAL_ATTACK;

	/**
	 * The one skill gained from neither SkillTransitions table (only taught), listed first on the
	 * upgrade screen after the start skill.
	 */
	public static final int baseSkillIndex = DOUBLE_JUMP;

	/**
	 * Skills gained through player levels (SkillTransitions), named in the order they are first
	 * gained: FIRST_UNLOCKED is the start state, the others follow from player level 2 onwards.
	 */
	public static final int FIRST_UNLOCKED = SLIDE;
	public static final int SECOND_UNLOCKED = SPECIAL_ATTACK;
	public static final int THIRD_UNLOCKED = 2; // Raven's Call
	public static final int FOURTH_UNLOCKED = 4; // Tesla's Orb
	public static final int FIFTH_UNLOCKED = 5; // Dragon Dash
	public static final int SIXTH_UNLOCKED = SkillIds.FIRE_RATE; // Readiness
	public static final int SEVENTH_UNLOCKED = SkillIds.REFUND_CHANCE; // Overdrive
	public static final int EIGHTH_UNLOCKED = SkillIds.SEEKER_CHANCE; // Roc Chick
	public static final int NINTH_UNLOCKED = SkillIds.MORTAR_POWER; // Deflector
	public static final int TENTH_UNLOCKED = 10; // Bo Belt
	public static final int ELEVENTH_UNLOCKED = SkillIds.EVASION; // Evasion
	public static final int TWELFTH_UNLOCKED = 12; // Resolve
	public static final int THIRTEENTH_UNLOCKED = SkillIds.CHARGES; // Adrenaline
	public static final int FOURTEENTH_UNLOCKED = SkillIds.DAMAGE_BONUS; // Ferocity
	public static final int FIFTEENTH_UNLOCKED = SkillIds.SLIDE_TACKLE; // Drop Kick
	public static final int SIXTEENTH_UNLOCKED = SkillIds.CHARGED_FIRE_RATE; // Lucidity
	public static final int SEVENTEENTH_UNLOCKED = SkillIds.CHARGE_DURATION; // Dose
	public static final int EIGHTEENTH_UNLOCKED = DAMAGE; // Affinity
	public static final int NINETEENTH_UNLOCKED = SkillIds.CRIT_CHANCE; // Dragon Rend
	public static final int TWENTIETH_UNLOCKED = SkillIds.CHARGE_AFTERIMAGE; // Super Tonic

	public String name;
	/**
	 * Description format strings by rank; SkillProgress falls back to entry 0 where the entry for
	 * the current rank is null. Ranks run from 0 to maxRank (at most 10).
	 */
	public String[] descriptions = new String[11];
	/** Highest rank, from level-ups and diamond stars together. */
	public int maxRank;
	/**
	 * The skill's value at each rank, maxRank + 1 entries; zero at every rank for skills that
	 * set no level values.
	 */
	public float[] values = new float[11];
	/** Frame in the skillChip and skillChipFaded sprite sets. */
	public int iconIndex;
	/** Whether SkillPanel weights the gauge segments by rank. */
	public boolean scaled;

	public final void setLevelValues(float... values)
	{
		this.values = values;
	}
}
