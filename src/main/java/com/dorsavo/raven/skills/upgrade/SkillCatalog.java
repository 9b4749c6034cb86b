/*
 * Builds, in its constructor, the fixed list of skill definitions that the upgrade screens show.
 * Each definition is a Skill filled with a name, description texts, a maximum rank and an icon
 * index, and most also get a table of per-rank values. Nothing is read from outside, so every
 * catalog holds the same twenty-one entries in the same order, with icon indices 0 to 20 each used
 * once. SkillPanel reads iconIndex through a progress record's type to pick a chip sprite, and
 * reads the scaled flag to size its rank gauge, so these fields must stay consistent with the art
 * and with that gauge.
 */
package com.dorsavo.raven.skills.upgrade;

import java.util.ArrayList;
import java.util.List;

public final class SkillCatalog
{
	/**
	 * Positions follow the order of the constructor below, so inserting an entry shifts the index
	 * of every later entry.
	 */
	public List<Skill> skills;

	public SkillCatalog()
	{
		skills = new ArrayList<Skill>();
		// One local is reused: each block replaces it with a new Skill and must add it to the list
		// before the next block starts, or that entry is lost.
		Skill skill;

		// double jump
		skill = new Skill();
		skill.name = "Double Jump";
		// Double Jump fills only slot 0 and calls no setLevelValues, unlike the ranked skills
		// further down.
		skill.descriptions[0] =
			"Tap jump again mid-leap to gain extra momentum.";
		skill.maxRank = 1;
		skill.iconIndex = 2;
		skills.add(skill);

		// slide
		skill = new Skill();
		skill.name = "Slide";
		// Slide fills slots 1 to 3 instead of slot 0, with each text one sentence longer than the
		// last; writing index 3 means descriptions needs at least four slots.
		skill.descriptions[1] =
			"Tap to slide beneath incoming attacks.";
		skill.descriptions[2] =
			new StringBuilder()
				.append("Tap to slide beneath incoming attacks.")
				.append(" Tap again to drop through a platform.")
				.toString();
		skill.descriptions[3] =
			new StringBuilder()
				.append("Tap to slide beneath incoming attacks.")
				.append(" Tap again to drop through a platform.")
				.append(" You gain a small speed boost when sliding.")
				.toString();
		skill.maxRank = 3;
		skill.iconIndex = 3;
		skills.add(skill);

		// raven's call
		skill = new Skill();
		skill.name = "Raven's Call";
		// %1$s is a java.util.Formatter placeholder for the first format argument, and %% in later
		// entries prints a single percent sign once formatted.
		skill.descriptions[0] =
			new StringBuilder()
			.append("You call upon an unkindness of Ravens.")
			.append(" You can wield this attack up to rank %1$s")
			.append(" by collecting black orbs. Additional ranks")
			.append(" increase the size of the flock.")
			.toString();
		// Slot 1 holds a variant with no placeholder, paired here with the formatted text in slot
		// 0.
		skill.descriptions[1] =
			new StringBuilder()
			.append("You call upon an unkindness of Ravens.")
			.append(" Collect a black orb to wield this attack.")
			.toString();
		skill.maxRank = 3;
		skill.iconIndex = 1;
		// Every setLevelValues call in this constructor passes maxRank + 1 values and starts with
		// 0; here that is four values for a maxRank of 3.
		skill.setLevelValues(0, 1, 2, 3);
		skills.add(skill);

		// powershot
		skill = new Skill();
		skill.name = "Powershot";
		skill.descriptions[0] =
			new StringBuilder()
			.append("A powerful high-speed attack that pierces enemies")
			.append(" and detroys projectiles.")
			.append(" You can wield this attack up to rank %1$s by")
			.append(" collecting yellow orbs. Additional ranks")
			.append(" increase the number of charges.")
			.toString();
		skill.descriptions[1] =
			new StringBuilder()
			.append("A powerful high-speed attack that pierces enemies")
			.append(" and detroys projectiles.")
			.append(" Collect a yellow orb to wield this attack.")
			.toString();
		skill.maxRank = 3;
		skill.iconIndex = 0;
		skill.setLevelValues(0, 1, 2, 3);
		skills.add(skill);

		// Tesla's orb
		skill = new Skill();
		skill.name = "Tesla's Orb";
		skill.descriptions[0] =
			new StringBuilder()
			.append("Deploys an orb that charges your projectiles")
			.append(" with electricity, doubling their damage.")
			.append(" You can wield this attack up to rank %1$s")
			.append(" by collecting blue orbs. Additional ranks")
			.append(" increase its radius, mobility and duration.")
			.toString();
		skill.descriptions[1] =
			new StringBuilder()
			.append("Deploys an orb that charges your projectiles with")
			.append(" electricity, doubling their damage.")
			.append(" Collect a blue orb to wield this attack.")
			.toString();
		skill.maxRank = 3;
		skill.iconIndex = 4;
		skill.setLevelValues(0, 1, 2, 3);
		skills.add(skill);

		// dragon dash
		skill = new Skill();
		skill.name = "Dragon Dash";
		skill.descriptions[0] =
			new StringBuilder()
			.append("Launches you through the air.")
			.append(" You can wield this attack up to rank %1$s")
			.append(" by collecting red orbs. Additional")
			.append(" ranks increase the number of charges.")
			.toString();
		skill.descriptions[1] =
			new StringBuilder()
			.append("Launches you through the air.")
			.append(" Collect a red orb to wield this attack.")
			.toString();
		skill.maxRank = 3;
		skill.iconIndex = 5;
		skill.setLevelValues(0, 1, 2, 3);
		skills.add(skill);

		// readiness
		skill = new Skill();
		skill.name = "Readiness";
		skill.descriptions[0] =
			"Increases the rate at which you replenish Shuriken by %1$s%%.";
		skill.maxRank = 10;
		skill.iconIndex = 6;
		// Scaled skills get gauge segments of unequal width in SkillPanel, weighted by its
		// ten-entry levelScale, so a scaled skill can have a maxRank of at most 10; every scaled
		// entry here uses 5 or 10.
		skill.scaled = true;
		skill.setLevelValues(0, 20, 30, 40, 45, 50, 55, 60, 65, 70, 75);
		skills.add(skill);

		// overdrive
		skill = new Skill();
		skill.name = "Overdrive";
		skill.descriptions[0] =
			"Powershot has a %1$s%% chance not to consume resources when fired.";
		skill.maxRank = 10;
		skill.iconIndex = 7;
		skill.scaled = true;
		skill.setLevelValues(0, 8, 16, 22, 28, 32, 36, 38, 40, 42, 44);
		skills.add(skill);

		// roc chick
		skill = new Skill();
		skill.name = "Roc Chick";
		skill.descriptions[0] = new StringBuilder()
      .append("Each raven summoned has a %1$s%% chance")
			.append(" to be mythological, dealing double damage.")
      .append(" Roc chicks briefly knock enemies unconscious")
			.append(" and cannot be deflected.")
			.toString();
		skill.maxRank = 10;
		skill.iconIndex = 8;
		skill.scaled = true;
		skill.setLevelValues(0, 8, 14, 18, 22, 24, 26, 28, 30, 31, 32);
		skills.add(skill);

		// deflector
		skill = new Skill();
		skill.name = "Deflector";
		skill.descriptions[0] = new StringBuilder()
      .append("Your Tesla's Orbs will deflect enemy")
			.append(" projectiles for %1$s seconds after being deployed.")
			.toString();
		skill.maxRank = 10;
		skill.iconIndex = 9;
		skill.scaled = true;
		// Float literals such as 2.5f are accepted here, so integer entries like 2 widen to the
		// same parameter type.
		skill.setLevelValues(0, 2, 2.5f, 2.9f, 3.3f, 3.7f, 3.9f, 4.1f, 4.3f, 4.5f,
			4.7f);
		skills.add(skill);

		// bo belt
		skill = new Skill();
		skill.name = "Bo Belt";
		skill.descriptions[0] =
			"The maximum number of shurikens you can hold is" + " increased by %1$s.";
		// Ranked but not scaled, so its five gauge segments are equal, each 445 / 5 = 89 wide.
		skill.maxRank = 5;
		skill.iconIndex = 10;
		skill.setLevelValues(0, 1, 2, 3, 4, 5);
		skills.add(skill);

		// evade
		skill = new Skill();
		skill.name = "Evasion";
		skill.descriptions[1] =
      new StringBuilder()
      .append("You're able to dodge attacks for 1 second")
      .append(" after you make a melee attack.")
      .toString();
		skill.descriptions[0] =
			new StringBuilder()
			.append("You're able to dodge attacks for %1$s seconds")
			.append(" after you make a melee attack.").toString();
		skill.maxRank = 10;
		skill.iconIndex = 11;
		skill.scaled = true;
		skill.setLevelValues(0, 1, 1.3f, 1.6f, 1.8f, 2.0f, 2.1f, 2.2f, 2.3f,
			2.4f, 2.5f);
		skills.add(skill);

		// resolve
		skill = new Skill();
		skill.name = "Resolve";
		skill.descriptions[0] =
			new StringBuilder()
      .append("After %1$s%% of the way through a stage,")
      .append(" you gain resolve, allowing you to surive a mortal wound.")
      .toString();
		skill.maxRank = 10;
		skill.iconIndex = 12;
		skill.scaled = true;
		// These values fall as the rank rises, unlike the other tables, matching a text that names
		// a point in the stage rather than a bonus.
		skill.setLevelValues(0, 75, 65, 60, 55, 50, 45, 42, 39, 36, 33);
		skills.add(skill);

		// lucidity
		skill = new Skill();
		skill.name = "Lucidity";
		skill.descriptions[0] =
			new StringBuilder()
      .append("Shuriken replenishment is increased by")
      .append(" a further %1$s%% during adrenaline rush.").toString();
		skill.maxRank = 10;
		skill.iconIndex = 13;
		skill.scaled = true;
		skill.setLevelValues(0, 40, 80, 100, 120, 140, 160, 170, 180, 190, 200);
		skills.add(skill);

		// ferocity
		skill = new Skill();
		skill.name = "Ferocity";
		skill.descriptions[0] = "All your damage is increased by %1$s%%.";
		skill.maxRank = 10;
		skill.iconIndex = 14;
		skill.scaled = true;
		skill.setLevelValues(0, 15, 20, 25, 30, 34, 38, 42, 46, 48, 50);
		skills.add(skill);

		// dropkick
		skill = new Skill();
		skill.name = "Drop Kick";
		skill.descriptions[0] = new StringBuilder()
      .append("When sliding past a fallen foe,")
      .append(" you kick loose any shurikens.")
			.append(" Disloged shurikens do %1$s%% more damage.")
			.toString();
		skill.maxRank = 10;
		skill.iconIndex = 15;
		skill.scaled = true;
		skill.setLevelValues(0, 60, 80, 100, 120, 136, 152, 168, 184, 192, 200);
		skills.add(skill);

		// adrenaline
		skill = new Skill();
		skill.name = "Adrenaline";
		skill.descriptions[1] =
			"An andrenaline potion that slows time and allows you to aim your shurikens. You have one charge per stage attempt.";
		skill.descriptions[0] =
			"An andrenaline potion that slows time and allows you to aim your shurikens. You have %1$s charges per stage attempt.";
		skill.maxRank = 3;
		skill.iconIndex = 16;
		skill.setLevelValues(0, 1, 2, 3);
		skills.add(skill);

		// Dose
		skill = new Skill();
		skill.name = "Dose";
		skill.descriptions[1] =
			"The duration of your adenaline potions is increased by %1$s second.";
		skill.descriptions[0] =
			"The duration of your adenaline potions is increased by %1$s seconds.";
		skill.maxRank = 10;
		skill.iconIndex = 17;
		skill.scaled = true;
		skill.setLevelValues(0, 1, 2, 2.5f, 3, 3.5f, 4, 4.3f, 4.6f, 4.8f, 5);
		skills.add(skill);

		// affinity
		skill = new Skill();
		skill.name = "Affinity";
		skill.descriptions[1] =
      new StringBuilder()
			.append("After collecting an orb, further orbs of the same ")
			.append("colour are attracted to you.")
      .toString();
		skill.descriptions[0] =
      new StringBuilder()
			.append("After collecting an orb, further orbs of the same")
			.append(" colour are attracted to you. The radius of attraction")
			.append(" is increased by %1$s%%.")
      .toString();
		skill.maxRank = 3;
		skill.iconIndex = 18;
		// Unscaled, so with a maxRank of 3 each gauge segment in SkillPanel is 445 / 3, about
		// 148.3 wide.
		skill.scaled = false;
		// The values for ranks 0 and 1 are both 0, and the slot 1 text, unlike slot 0, mentions no
		// radius increase.
		skill.setLevelValues(0, 0, 20, 40);
		skills.add(skill);

		// Dragon rend
		skill = new Skill();
		skill.name = "Dragon Rend";
		skill.descriptions[0] =
			"After using Dragon Dash, you have a %1$s%% chance to critically hit, sending your opponent on a deadly trajectory.";
		skill.maxRank = 5;
		skill.iconIndex = 19;
		skill.scaled = false;
		// The values climb in equal steps of 20 and reach 100 at maxRank 5.
		skill.setLevelValues(0, 20, 40, 60, 80, 100);
		skills.add(skill);

		// super tonic
		skill = new Skill();
		skill.name = "Super Tonic";
		skill.descriptions[0] =
			"You are invulnerable for %1$s seconds after using an adrenline potion.";
		skill.descriptions[1] =
			"You are invulnerable for 1 second after using an adrenline potion.";
		skill.maxRank = 5;
		skill.iconIndex = 20;
		skill.scaled = true;
		skill.setLevelValues(0, 1, 1.4f, 1.6f, 1.8f, 2);
		skills.add(skill);
	}
}
