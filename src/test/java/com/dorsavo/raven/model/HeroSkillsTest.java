package com.dorsavo.raven.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsavo.HeadlessGdx;
import com.dorsavo.raven.skills.upgrade.Skill;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import org.junit.BeforeClass;
import org.junit.Test;

/** The skill rules the upgrade screen and the results tally rest on. */
public class HeroSkillsTest {
	@BeforeClass
	public static void gdx() {
		HeadlessGdx.start(); // the profile's dailies read data/dailyConfig.json
	}

	/** Earns the exp that takes a new profile to the given level, as the results tally does. */
	private static Hero heroAtLevel(int level) {
		Hero hero = new Hero();
		long exp = 0;
		for (int i = 1; i < level; i++) {
			exp += LevelStats.costForLevel(i);
		}
		hero.earnExp(exp);
		hero.recalculateLevel();
		hero.applySkillGainsForLevel();
		return hero;
	}

	@Test
	public void expGainReachesLevelAndGrantsItsSkill() {
		Hero hero = new Hero();
		assertEquals(1, hero.getPlayerLevel());
		assertEquals(0, hero.getSkills().get(Skill.SECOND_UNLOCKED).getCurrentLevel());

		hero = heroAtLevel(2);
		assertEquals(2, hero.getPlayerLevel());
		assertEquals(0f, hero.getLevelCompleteRatio(), 0f);
		assertEquals(1, hero.getSkills().get(Skill.SECOND_UNLOCKED).getCurrentLevel());
		assertEquals(0, hero.getFreeDiamondsStars());
		// level 6 grants a diamond star instead of a skill
		assertEquals(1, heroAtLevel(6).getFreeDiamondsStars());

		hero.earnExp(Long.MAX_VALUE / 2);
		hero.recalculateLevel();
		assertEquals(Hero.PLAYER_LEVEL_CAP, hero.getPlayerLevel());
		assertTrue(hero.expCapped());
	}

	@Test
	public void diamondStarRaisesRankUpToTheMaximum() {
		Hero hero = heroAtLevel(12);
		assertEquals(2, hero.getFreeDiamondsStars());
		SkillProgress doubleJump = hero.getSkills().get(Skill.DOUBLE_JUMP);
		assertEquals(0, doubleJump.getCurrentLevel());

		hero.assignDiamondStar(doubleJump);
		assertEquals(1, doubleJump.getCurrentLevel());
		assertEquals(1, hero.getFreeDiamondsStars());

		hero.assignDiamondStar(doubleJump); // already at its maximum rank of 1
		assertEquals(1, doubleJump.diamondStarsAllocated);
		assertEquals(1, hero.getFreeDiamondsStars());
	}
}
