/*
 * Drives real levels through one shared GameWindow: each test starts stage 2 with play, spawns or
 * moves units on the render thread through run and call, steps the level loop with playUntil, then
 * asserts on health, particles, projectiles, dialogs or profile state. The window opens on the map
 * once for the class, and backToMap runs after each test so the next starts from the map with
 * lives refilled. Changes a test makes to the shared profile or gate, such as skill ranks or the
 * heroic flag, are set back inside that test.
 */
package com.dorsavo.raven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.bonus.SkillBonus;
import com.dorsavo.raven.deathknight.DeathKnight;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.enemy.Flapper;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.enemy.Rocket;
import com.dorsavo.raven.enemy.SmokeEmitter;
import com.dorsavo.raven.enemy.ninja.NinjaGrunt;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.HoverEntity;
import com.dorsavo.raven.entity.heroic.HeroicGargoyle;
import com.dorsavo.raven.entity.viking.Witch;
import com.dorsavo.raven.entity.flower.LotusFlower;
import com.dorsavo.raven.item.skill.SkillIds;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.skills.upgrade.ExpResultsDialog;
import com.dorsavo.raven.skills.upgrade.Skill;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.spatial.IterableArray;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Enemies, the hero and units in a running level (the level loop of the game window). */
public class InLevelTest {
	/**
	 * Kept for the whole class, since opening a window costs seconds.
	 */
	private static GameWindow window;
	private static RavenGame game;
	/**
	 * Read once in start and used in each level the tests start.
	 */
	private static Player hero;

	@BeforeClass
	public static void start() throws Exception {
		// Waits until uiStage exists, as play needs it to set the bonus and start a gate.
		window = GameWindow.openOnMap();
		game = window.game;
		hero = game.player;
	}

	@AfterClass
	public static void stop() throws Exception {
		window.close();
	}

	@After
	public void backToMap() {
		// Runs after each test so every test begins on the map with full lives.
		window.backToMap();
	}

	/** Starts a stage as the level-start dialog does (with the wheel's bonus) and waits until it runs. */
	static void play(Gate gate, int bonus) {
		// Set before startLevel, which calls retryLevel on the render thread; the value is
		// narrowed to a short.
		window.run(() -> game.uiStage.levelPanel.selectedBonus = (short) bonus);
		window.startLevel(gate);
		window.run(() -> {
			// Tests that want the hero standing still set locked back to true right after play.
			hero.locked = false;
			hero.health = 100000; // long enough a life to watch
		});
		// At 60 steps a second, 3 s allows up to 180 updateLevel calls for the hero to land.
		window.playUntil("the hero on the ground", 3, () -> hero.body.grounded);
	}

	/** Spawns a kind through the level's spawn path (GameWorld.spawnFromSpec, ActorSpawn.applyTo). */
	static Entity spawn(EntityType kind, float ahead, float y, int row) {
		// One render-thread call, so no frame runs between spawnFromSpec and applyTo; every caller
		// here passes row -1 into targetId.
		return window.call(() -> {
			ActorSpawn spawn = new ActorSpawn();
			spawn.kind = kind;
			spawn.targetId = (short) row;
			// ahead is added to the hero's x while y is absolute: 700 ahead of a hero at x 500
			// puts the unit at x 1200.
			spawn.position.set(hero.position.x + ahead, y);
			Entity unit = game.level.engine.spawnFromSpec(spawn);
			spawn.applyTo(unit);
			return unit;
		});
	}

	/** Live particles of a style (following a sprite, unless null). */
	static int particles(ParticleDef style, Sprite target) {
		// The pools are private and are read by reflection; this is called from playUntil
		// conditions, which run on the render thread between steps.
		Array<IterableArray<?>> pools = GameWindow.field(game.level.engine.particles, "pools");
		int n = 0;
		for (IterableArray<?> bucket : pools) {
			for (Object o : bucket.items) {
				Particle p = (Particle) o;
				// The null check skips empty slots of the backing array, and attached particles
				// are left out of the count.
				if (p != null && !p.attached && p.style == style && (target == null || p.target == target)) n++;
			}
		}
		return n;
	}

	@Test
	public void aNinjaWarnsThrowsAStarThatHitsTheHeroAndTheStarIsSpent() {
		play(window.stage(2), -1);
		// Spawned 700 ahead at y 110; each wait below runs in turn: warning, throw, warning gone,
		// hit, then removal.
		NinjaGrunt ninja = (NinjaGrunt) spawn(EntityType.NINJA_GRUNT, 700, 110, -1);
		window.playUntil("the ninja's warning", 10, () -> particles(ParticleSystem.warningCircleDef, ninja) > 0);
		// A one-slot array lets the lambda hand the found star out.
		Rocket[] star = new Rocket[1];
		window.playUntil("its throw", 2, () -> {
			for (Projectile p : game.level.engine.eventLog.projectiles) {
				// A star is taken when its centre is within 20 of the ninja's x plus 30 and it
				// shares the ninja's team, which keeps the hero's own shots out.
				if (p instanceof Rocket && Math.abs(p.getCenterX() - ninja.position.x - 30) < 20 && p.getTeam() == ninja.getTeam()) {
					star[0] = (Rocket) p;
				}
			}
			return star[0] != null;
		});
		window.playUntil("the warning to end", 1, () -> particles(ParticleSystem.warningCircleDef, ninja) == 0);
		// Health is read just before the hit, so the 100 asserted is that one star's damage.
		float life = window.call(() -> hero.health);
		window.playUntil("the star to hit the hero", 10, () -> !star[0].active);
		assertEquals(life - 100, window.call(() -> hero.health), 0.01f);
		window.playUntil("the spent star to leave the world", 5, () -> !game.level.engine.eventLog.projectiles.contains(star[0], true));
		// expended is private to the event log; the spent star is expected there once it has left
		// projectiles.
		Array<Sprite> expended = GameWindow.field(game.level.engine.eventLog, "expended");
		assertTrue(window.call(() -> expended.contains(star[0], true)));
	}

	@Test
	public void theHerosShotDamagesAnEnemyInRangeWithAFlashThatFades() {
		play(window.stage(2), -1);
		// Only 200 ahead, near enough for a shot to land within the 3 s below.
		Entity ninja = spawn(EntityType.NINJA_GRUNT, 200, 110, -1);
		float life = window.call(() -> ninja.health);
		// ENTER is pressed again on each check until a throw-slash particle appears, since a press
		// before a shuriken is ready throws nothing.
		window.waitFor("a shuriken thrown", 5, () -> { // once one is in hand
			window.key(Input.Keys.ENTER);
			return particles(ParticleSystem.throwSlashDef, null) > 0;
		});
		window.playUntil("the hit", 3, () -> ninja.health < life);
		// The same particle count falling to 0 within 1 s is the fade.
		window.playUntil("the flash to fade", 1, () -> particles(ParticleSystem.throwSlashDef, null) == 0);
	}

	@Test
	public void coinsCountAsGoldAndAStarStoneShatteredThreeTimesFillsItsSlot() {
		play(window.stage(2), -1);
		// Current and total stats are summed, so a coin counted in either one raises the sum by
		// exactly 1.
		int coins = window.call(() -> game.level.engine.currentStats.starsCollected + game.level.engine.totalStats.starsCollected);
		window.run(() -> game.level.engine.abilityManager.spawnCoinReward(hero));
		window.playUntil("the coin", 5, () -> game.level.engine.currentStats.starsCollected
				+ game.level.engine.totalStats.starsCollected == coins + 1); // the results pay it as gold
		// With no bonus chosen, up to 15 s of play must fill one combo slot.
		window.playUntil("the map's first star path's third hit", 15, () -> game.level.engine.comboSlots.countFilled() == 1);
		assertFalse(window.call(() -> game.level.engine.comboSlots.getSlot(0).failed));
	}

	@Test
	public void aFinishedShippedLevelEarnsStarsOnTheResultsAndTheNode() {
		play(window.stage(2), -1);
		// The hero is locked and the stage is played to its finish within 30 s.
		window.run(() -> hero.locked = true);
		window.playUntil("the stage's end", 30, () -> game.level.finished);
		window.waitFor("the results", 10, () -> {
			// (640,360) is the centre of the 1280x720 virtual screen; it is tapped on each check
			// until the results dialog is on top.
			window.tap(640, 360);
			return window.dialog() instanceof ExpResultsDialog;
		});
		// Stage 2's record on the profile must show at least one star after the results.
		assertTrue(window.call(() -> game.gamerState.getStageState(2).bestStars) >= 1);
	}

	@Test
	public void withResolveLearnedAndItsSharePassedTheHeroSurvivesOneMortalWoundNotTwo() {
		// The rank is set on the shared profile before play and put back to 0 at the end of the
		// test.
		SkillProgress resolve = window.call(() -> (SkillProgress) game.gamerState.getSkills().get(SkillIds.RESOLVE));
		window.run(() -> resolve.upgradesAchieved = 1); // rank I: after 75% of the stage
		play(window.stage(2), -1);
		// Full health, so the later damage of maxHealth is exactly a mortal wound.
		window.run(() -> hero.health = Player.maxHealth);
		// The getTime of the spawn peek returns is used as an x: the hero is placed 100 before it
		// so the waypoint is reached within 3 s.
		float waypoint = window.call(() -> game.level.stageData.gateState.spawns.peek().getTime()); // past three quarters
		window.run(() -> hero.position.x = waypoint - 100);
		// invulnerable turning on is the sign that the waypoint's bonuses were applied.
		window.playUntil("the waypoint's bonuses", 3, () -> hero.invulnerable);
		window.run(() -> hero.takeDamage(Player.maxHealth, new com.dorsavo.raven.unit.Input(), null, null));
		// The first wound must leave the hero alive again and no longer invulnerable, with the
		// level not dead.
		window.playUntil("the hero up again", 5, () -> hero.isAlive() && !hero.invulnerable);
		assertFalse(window.call(() -> game.level.dead));
		window.run(() -> hero.takeDamage(Player.maxHealth, new com.dorsavo.raven.unit.Input(), null, null));
		// A second equal wound must end the level within 1 s.
		window.playUntil("the second wound's death", 1, () -> game.level.dead);
		window.run(() -> resolve.upgradesAchieved = 0);
	}

	@Test
	public void theWheelsPowerUpDropsItsOrbAtTheStart() {
		// Skill SLOT_BASE + 1 is given rank 1 so its orb can drop; it is set back to 0 at the end.
		window.run(() -> ((SkillProgress) game.gamerState.getSkills().get(Skill.SLOT_BASE + 1)).upgradesAchieved = 1);
		play(window.stage(2), 9); // the third group's slot 9: skill 1's orb
		// equippedSlot 9 shows the bonus set on levelPanel reached the level's engine.
		assertEquals(9, (int) window.call(() -> game.level.engine.equippedSlot));
		window.playUntil("the orb", 2, () -> {
			// The orb is a SkillBonus with skillId 1 among the event log's entities.
			for (Sprite s : game.level.engine.eventLog.getEntities()) if (s instanceof SkillBonus && ((SkillBonus) s).skillId == 1) return true;
			return false;
		});
		// Pickup shows as the hero's comboMeter.lastSkill turning to 1.
		window.playUntil("the orb picked up", 10, () -> hero.comboMeter.lastSkill == 1);
		window.run(() -> ((SkillProgress) game.gamerState.getSkills().get(Skill.SLOT_BASE + 1)).upgradesAchieved = 0);
	}

	@Test
	public void heroicModeRunsTheDeathKnightsFightAlongTheMapsTimeline() {
		Gate gate = window.stage(2);
		// The heroic flag is on only for this start and cleared right after, so later tests get
		// plain levels.
		window.run(() -> gate.heroicEnabled = true);
		play(gate, -1);
		window.run(() -> gate.heroicEnabled = false);
		DeathKnight[] knight = new DeathKnight[1];
		window.playUntil("the death knight", 2, () -> {
			for (Actor a : game.level.engine.eventLog.units) if (a instanceof DeathKnight) knight[0] = (DeathKnight) a;
			// The fight has begun once a DeathKnight is among the units with its controller
			// active.
			return knight[0] != null && knight[0].controller.active;
		});
		// Quest tracker layers counted before the fight, to compare once the phases have run.
		int layers = window.call(() -> game.questTracker.layers.size);
		// phases starts at "0" and gains a digit each time attackPhase differs from the last one:
		// 0, 0, 1, 2, 2, 3 gives "0123".
		StringBuilder phases = new StringBuilder("0");
		Set<String> seen = new HashSet<>();
		window.playUntil("meteors, skeletons, an ice cube, a gargoyle and the axe's swing", 20, () -> {
			int phase = GameWindow.<Integer>field(knight[0], "attackPhase");
			if (phase != phases.charAt(phases.length() - 1) - '0') phases.append(phase);
			for (Sprite s : game.level.engine.eventLog.getEntities()) seen.add(s.getClass().getSimpleName());
			if (hero.iceCubeTimer > 0) seen.add("ice cube");
			// minions is private and read by reflection; exactly 3 counts as the full group.
			if (GameWindow.<Array<Actor>>field(knight[0].controller.skeletons, "minions").size == 3) seen.add("3 skeletons");
			// Phases 0, 1, 2, 3 in succession, plus the smoke emitter, a gargoyle, the ice cube
			// and three skeletons, all seen within 20 s.
			return phases.indexOf("0123") >= 0
					&& seen.containsAll(Set.of("SmokeEmitter", "HeroicGargoyle", "ice cube", "3 skeletons"));
		});
		assertTrue(window.call(() -> game.questTracker.layers.size) > layers); // its taunts
		// the skeletons that fall are struck off and others come in their place
		Array<Actor> minions = GameWindow.field(knight[0].controller.skeletons, "minions");
		Actor first = window.call(() -> minions.first());
		// Damage equal to its health kills the first skeleton.
		window.run(() -> first.takeDamage(first.health, new com.dorsavo.raven.unit.Input(), null, null));
		// The fallen one must leave minions and the count return to 3.
		window.playUntil("the fallen skeleton struck off and replaced", 5, () -> !minions.contains(first, true) && minions.size == 3);
	}

	@Test
	public void aClimberWalksOntoTheMapsLedgeAndOffItBackToTheGround() {
		play(window.stage(2), -1);
		window.run(() -> hero.locked = true);
		ActorSpawn spawn = window.call(() -> { // the map's climber, whose target row is its ledge's top
			// The first spawn rule with a target is taken; its targetId is compared with the
			// climber's override state below.
			for (ActorSpawn s : game.level.stageData.spawnRules.spawns) if (s.hasTarget()) return s;
			return null;
		});
		// The hero is put 700 before the spawn's x so the climber appears near it.
		window.run(() -> hero.position.x = spawn.position.x - 700);
		Climber[] found = new Climber[1];
		window.playUntil("the climber on the ground", 3, () -> {
			for (Actor a : game.level.engine.eventLog.units) if (a instanceof Climber && ((Climber) a).getOverrideState() == spawn.targetId) found[0] = (Climber) a;
			return found[0] != null && found[0].bird.grounded;
		});
		Climber climber = found[0];
		// The ground height is read once the climber is grounded; the ledge is expected 64 above
		// it, each within 1.
		float ground = window.call(() -> climber.position.y);
		window.playUntil("the climber up on the ledge", 10, () -> climber.bird.grounded && Math.abs(climber.position.y - ground - 64) < 1);
		// Up to 25 s to walk off the ledge and land back at that height, still in play.
		window.playUntil("the landing on the ground past the ledge", 25, () -> climber.bird.grounded && Math.abs(climber.position.y - ground) < 1);
		assertTrue(window.call(climber::isInPlay));
	}

	@Test
	public void flyingAndShootingKindsSpawnAsTheirClasses() {
		play(window.stage(2), -1);
		window.run(() -> hero.locked = true);
		Entity flyer = spawn(EntityType.HEROIC_GARGOYLE, 600, 300, -1);
		// Both are spawned 600 ahead at y 300, which are asserted to be their own classes and
		// HoverEntity.
		Entity shooter = spawn(EntityType.VIKING_WITCH, 600, 300, -1);
		assertTrue(flyer instanceof HeroicGargoyle && flyer instanceof HoverEntity);
		assertTrue(shooter instanceof Witch && shooter instanceof HoverEntity);
		// The witch shooting shows as a LotusFlower among the units.
		window.playUntil("the witch's lotus flower", 10, () -> {
			for (Actor a : game.level.engine.eventLog.units) if (a instanceof LotusFlower) return true;
			return false;
		});
		// The gargoyle is still in play above y 200, and the drawn frame must have more than one
		// colour.
		assertTrue(window.call(() -> flyer.isInPlay() && flyer.position.y > 200)); // in the air
		assertTrue(window.frameHasDetail());
	}

	@Test
	public void aGargoyleWhoseTargetIsGoneAsItsDiveStartsFliesOn() {
		play(window.stage(2), -1);
		window.run(() -> hero.locked = true);
		HeroicGargoyle gargoyle = (HeroicGargoyle) spawn(EntityType.HEROIC_GARGOYLE, 600, 300, -1);
		// The keg spawns 1000 ahead, out of the gargoyle's first reach.
		Entity keg = spawn(EntityType.KEG, 1000, 300, -1);
		// its keg comes into reach just before its next look round and is gone once the dive starts
		window.playUntil("the dive's strike", 5, () -> {
			// Once diving, the keg is removed; before that, with the keg as target and
			// retargetTimer under 0.07, moveBy is handed the gargoyle's x plus 75 and its y, so
			// the keg is in reach at the next look round.
			boolean diving = GameWindow.field(gargoyle, "diving");
			if (diving && !keg.removed) keg.remove();
			else if (!diving && GameWindow.field(gargoyle, "target") == keg && GameWindow.<Float>field(gargoyle, "retargetTimer") < 0.07f)
				keg.moveBy(gargoyle.position.x + 75, gargoyle.position.y);
			// strikeDone turning true ends the wait; the gargoyle must still be in play after it.
			return GameWindow.field(gargoyle, "strikeDone");
		});
		assertTrue(window.call(gargoyle::isInPlay));
	}

	@Test
	public void aShotBlockedByTheFirstOfTwoOverlappingEnemiesSparesTheSecond() {
		play(window.stage(2), -1);
		window.run(() -> hero.locked = true);
		Flapper[] shot = new Flapper[1];
		// Waits for a Flapper of the hero's team, the shuriken just thrown.
		window.waitFor("a shuriken thrown", 5, () -> { // once one is in hand
			window.key(Input.Keys.ENTER);
			for (Projectile p : game.level.engine.eventLog.projectiles) if (p instanceof Flapper && p.getTeam() == hero.getTeam()) shot[0] = (Flapper) p;
			return shot[0] != null;
		});
		// a giant, which blocks every shot, and a ninja standing in it, both round the flying shuriken
		float[] life = new float[1];
		// spawn is called inside call; on the render thread call runs code at once, so the nested
		// calls do not wait for a frame.
		Entity ninja = window.call(() -> {
			// ahead is taken relative to the hero, as spawn adds the hero's x back: a shot centre
			// at 900 with the hero at 500 gives ahead 376 and a unit x of 876, 24 left of the
			// centre and 32 below it.
			float ahead = shot[0].getCenterX() - 24 - hero.position.x, y = shot[0].getCenterY() - 32;
			spawn(EntityType.VIKING_GIANT, ahead, y, -1);
			Entity second = spawn(EntityType.NINJA_GRUNT, ahead, y, -1);
			// The ninja's health before the shot, to show the block left it untouched.
			life[0] = second.health;
			return second;
		});
		// The shot turning inactive marks the block; the ninja's health must then match the value
		// read before.
		window.playUntil("the block", 1, () -> !shot[0].active);
		assertEquals(life[0], window.call(() -> ninja.health), 0.01f);
	}
}
