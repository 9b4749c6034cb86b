/*
 * Counts consecutive uses of one skill type as a chain and fills a meter by a quarter of maxMeter
 * on each activate. The chain is capped by maxChain, which comes from the player's skill progress,
 * or 3 for comboSkill. updateMultiplier turns the chain into a multiplier that lowers the fill
 * canFire needs. canFire also needs a last skill and enough readyTime.
 */
package com.dorsavo.raven.effects;

import com.dorsavo.raven.bonus.FloatingBonus;
import com.dorsavo.raven.bonus.SkillBonus;
import com.dorsavo.raven.skills.upgrade.Skill;
import com.dorsavo.raven.skills.upgrade.SkillProgress;

/**
 * Tracks the combo meter that fills as skills are used.
 */
public final class ComboTracker
{
	public float meter;          // current fill amount
	static float baseCap = 12.0f;  // default max fill

	public float maxMeter = 12.0f;
	public int chain = 0;

	public static boolean isReady(FloatingBonus bonus, Player player)
	{
		// Bonuses that are not a SkillBonus count as ready; a SkillBonus is ready only if the
		// player's profile has its skill active.
		return bonus instanceof SkillBonus ? player.profile.isSkillActive(((SkillBonus)bonus).skillId) : true;
	}

	/**
	 * With maxMeter 12, each call adds 3, so four calls fill the meter from empty.
	 */
	public final void activate(short skillType, Player player)
	{
		// check for player upgrades
		this.maxChain = (int)((SkillProgress)player.getSkills().get(Skill.comboOffset + skillType)).getCurrentValue();

		if (this.maxChain <= 0)
		{
			maxChain = 1;
		}

		// comboSkill gets a cap of 3 even when the upgrade value is higher.
		if (comboSkill == skillType)
		{
			this.maxChain = 3;
		}

		// Switching to another skill type restarts the chain at 1. Repeating a skill grows it up
		// to maxChain.
		if (skillType != lastSkill)
		{
			lastSkill = skillType;
			chain = 1;
		} else
		{
			chain++;

			if (chain > this.maxChain)
			{
				chain = this.maxChain;
			}
		}

		meter += maxMeter * 0.25f;
		clampMeter();

		// update multiplier
		updateMultiplier();
	}

	public int comboSkill; // skill type whose chain cap is 3

	public short lastSkill;
	public int maxChain = 0; // upper bound for chain
	public int multiplier = 1;
	public float readyTime = 0.0f;
	float readyThreshold = 0.5f;
	public float activeTime = 0.0f;

	final void updateMultiplier()
	{
		short s = this.lastSkill;
		int c = this.chain;
		// Only skill types 1 and 3 scale: a chain of 3 on skill 1 gives multiplier 3, so canFire
		// needs a meter of 12 / 3 = 4.
		this.multiplier = s == 1 || s == 3 ? c : 1;
	}

	public final boolean isActive()
	{
		// Tests for exactly zero, so any negative activeTime also counts as active.
		return this.activeTime != 0.0f;
	}

	final void clampMeter()
	{
		if (this.meter > this.maxMeter)
		{
			this.meter = this.maxMeter;
		}
	}

	public final boolean canFire()
	{
		return this.meter >= this.maxMeter / this.multiplier
			&& this.lastSkill != -1 && this.readyTime >= this.readyThreshold;
	}
}
