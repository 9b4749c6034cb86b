package com.dorsavo.raven.item.skill;

/**
 * Indices into SkillCatalog.skills (and Hero.getSkills()) of the skills whose values the player
 * reads in play. They index the same list as the ids in skills.upgrade.Skill.
 */
public final class SkillIds
{
	/** Readiness: shuriken replenish rate, percent. */
	public static final int FIRE_RATE = 6;
	/** Overdrive: chance, percent, that Powershot refunds its combo segment. */
	public static final int REFUND_CHANCE = 7;
	/** Roc Chick: chance, percent, that a summoned raven is a seeker. */
	public static final int SEEKER_CHANCE = 8;
	/** Deflector: seconds a Tesla's Orb deflects projectiles. */
	public static final int MORTAR_POWER = 9;
	/** Evasion: seconds of dodging after a melee attack. */
	public static final int EVASION = 11;
	/** Resolve: percent of a stage passed before the hero gains resolve, which survives a mortal wound. */
	public static final int RESOLVE = 12;
	/** Lucidity: further replenish rate, percent, during adrenaline rush. */
	public static final int CHARGED_FIRE_RATE = 13;
	/** Ferocity: damage bonus, percent. */
	public static final int DAMAGE_BONUS = 14;
	/** Drop Kick: sliding knocks foes loose; dislodged shurikens' extra damage, percent. */
	public static final int SLIDE_TACKLE = 15;
	/** Adrenaline: potion charges per stage attempt. */
	public static final int CHARGES = 16;
	/** Dose: seconds added to an adrenaline potion. */
	public static final int CHARGE_DURATION = 17;
	/** Dragon Rend: critical hit chance, percent, after Dragon Dash. */
	public static final int CRIT_CHANCE = 19;
	/** Super Tonic: seconds of invulnerability after an adrenaline potion. */
	public static final int CHARGE_AFTERIMAGE = 20;

	private SkillIds()
	{
	}
}
