/*
 * Drives levels in one shared game window opened on the world map. It checks a scripted chase
 * scene, a wait-until action, a touch jump, pausing, and what follows the hero's defeat. The
 * window, game and hero are static and set once in start. backToMap runs after every test, so each
 * test starts its own level through play, which locks the hero once the stage has begun. Tests
 * change game state through window.run and window.call and advance frames with playUntil or
 * waitFor until a condition holds. passTheFirstWaypoint and fallAndTouch chain so that a run can
 * end after a waypoint and bring up the continue dialog.
 */
package com.dorsavo.raven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.FloatingTextAction;
import com.dorsavo.raven.action.NoOpAction;
import com.dorsavo.raven.action.WaitUntilAction;
import com.dorsavo.raven.action.condition.CheckCondition;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.hud3.LevelStar;
import com.dorsavo.raven.hud3.ResultsPanel;
import com.dorsavo.raven.item.effect.BuyXDialog;
import com.dorsavo.raven.item.effect.SpendType;
import com.dorsavo.raven.n.dialog.ContinueDialog;
import com.dorsavo.raven.n.dialog.HeroicRouletteDialog;
import com.dorsavo.raven.n.dialog.PauseDialog;
import com.dorsavo.raven.n.dialog.RetryDialog;
import com.dorsavo.raven.n.dialog.SlideHintDialog;
import com.dorsavo.raven.skills.upgrade.ExpResultsDialog;
import com.dorsavo.raven.skills.upgrade.LevelUpPopup;
import com.dorsavo.raven.world.Layer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Scenes, scripted actions, touch controls and the dialogs of a running level. */
public class LevelFlowTest {
	/**
	 * Opened once in start and closed in stop; all tests share it, and only backToMap puts it back
	 * on the map between them.
	 */
	private static GameWindow window;
	private static RavenGame game;
	private static Player hero;

	@BeforeClass
	public static void start() throws Exception {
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
		window.backToMap();
	}

	static void play(int map) {
		// The lock is set only after startLevel, so it applies to the hero of the level just
		// begun.
		window.startLevel(window.stage(map));
		window.run(() -> hero.locked = true); // the stage's enemies do no harm meanwhile
	}

	/** Plays map 2 past its first waypoint; gives the waypoint's place. */
	static float passTheFirstWaypoint() {
		play(2);
		// The first spawn of the gate state gives the waypoint, and its getTime value is used as
		// an x position. The hero is then put 100 past it, and the same value is returned for the
		// respawn check.
		float waypoint = window.call(() -> game.level.stageData.gateState.spawns.first().getTime());
		window.run(() -> hero.position.x = waypoint + 100);
		// Fails unless the level reports an active gate within the limit of 1 given to playUntil.
		window.playUntil("the waypoint passed", 1, game.level::hasActiveGate);
		return waypoint;
	}

	/** The hero falls; a touch after the defeat goes on (the continue dialog, or the results). */
	static void fallAndTouch() {
		// Zero health brings on the defeat. Waiting for deathTime to pass 0.3 lets the defeat run
		// before the tap, and the tap at 640, 360 is the centre of the 1280 by 720 screen.
		window.run(() -> hero.health = 0);
		window.waitFor("the defeat", 5, () -> game.level.deathTime > 0.3f);
		window.tap(640, 360);
	}

	@Test
	public void mapOnesChaseSceneSaysItsLinesInOrderAndEnds() {
		play(1);
		// peek gives the layer on top of the tracker's stack, which the comment takes to be the
		// scene added last.
		Layer chase = window.call(() -> game.questTracker.layers.peek()); // the last of map 1's scenes
		// The hero starts short of the chase's trigger, so the scene begins as he runs into it.
		window.run(() -> hero.position.x = 58000); // the chase begins at 59200
		List<String> lines = new ArrayList<>();
		window.playUntil("the scene's end", 60, () -> {
			// On every frame this scans the active actions and records each floating text's line
			// the first time it is seen. A line shown across many frames is therefore listed once,
			// and the list keeps the order in which lines first appeared.
			for (Action action : chase.activeEffects) {
				String line = action instanceof FloatingTextAction ? GameWindow.field(action, "text").toString() : null;
				if (line != null && !lines.contains(line)) lines.add(line);
			}
			// The scene counts as ended only when it has no current action and no active effects
			// left.
			return chase.current == null && chase.activeEffects.size == 0;
		});
		assertEquals(List.of("You there!", "Huh? How'd you catch up so quick?", "Where have you taken Kiki?",
				"She belongs to my master now.", "You'll never see her again!", "Get out of my way!"), lines);
	}

	@Test
	public void aWaitingActionWaitsUntilItsConditionIsMet() {
		play(2);
		// The condition is built outside the game loop, but the scene is assembled inside
		// window.call below.
		CheckCondition manaFull = new CheckCondition(game);
		manaFull.mode = 2; // the combo meter can fire, as the tutorial's "Now use it!" waits
		Action wait = new WaitUntilAction(manaFull);
		Action next = new NoOpAction().setDuration(5);
		Layer layer = window.call(() -> {
			// The meter is emptied before the layer is added, so the wait's condition is false
			// from the first frame the scene runs.
			Layer scene = new Layer(game.questTracker);
			scene.current = wait;
			// chain puts next after wait, so next becomes active only once wait is done.
			wait.chain(next);
			hero.comboMeter.meter = 0;
			game.questTracker.addLayer(scene);
			return scene;
		});
		// A one-element array lets the lambda keep a count; the check turns true on its 61st call,
		// once 60 frames have passed.
		int[] frames = {0};
		window.playUntil("a second", 2, () -> frames[0]++ >= 60);
		window.run(() -> {
			// After those frames the wait must still be active and its follower must not have
			// started.
			assertTrue(layer.activeEffects.contains(wait, true));
			assertTrue(!layer.activeEffects.contains(next, true));
			hero.comboMeter.lastSkill = 0; // an orb taken
			// A full meter should satisfy mode 2, which releases the wait to its chained action.
			hero.comboMeter.meter = hero.comboMeter.maxMeter;
		});
		window.playUntil("the action after it", 1, () -> layer.activeEffects.contains(next, true) && wait.isDone());
	}

	@Test
	public void aTapInTheJumpZoneMakesTheHeroJump() {
		play(2);
		// The hero is grounded first so that the jump is measured from the ground height.
		window.playUntil("the hero on the ground", 3, () -> hero.body.grounded);
		float ground = window.call(() -> hero.position.y);
		window.tap(80, 100); // the bottom left eighth: GateZones' left zone
		window.waitFor("the jump", 5, () -> hero.position.y > ground + 50);
	}

	@Test
	public void theBackKeyPausesTheLevelWhichResumesOrQuits() {
		play(2);
		window.key(Input.Keys.BACK);
		assertTrue(window.dialog() instanceof PauseDialog);
		float x = window.call(() -> hero.position.x);
		window.frames(10);
		// With the pause up, ten frames must leave x exactly where it was, since the tolerance is
		// 0.
		assertEquals(x, window.call(() -> hero.position.x), 0); // it stands still
		window.tap("Resume");
		assertNull(window.dialog());
		// After Resume closes the dialog, the running hero must move past the position he had
		// while paused.
		window.waitFor("the level to run on", 5, () -> hero.position.x > x);
		window.key(Input.Keys.BACK);
		window.tap("Quit");
		// Quit leads to the results dialog rather than straight back to the map.
		assertTrue(window.dialog() instanceof ExpResultsDialog);
		assertTrue(window.call(game.uiStage::isHintVisible)); // the world map is behind the results
	}

	@Test
	public void afterAWaypointAFallOffersToContinueThereOrLeaveAndRetry() {
		float waypoint = passTheFirstWaypoint();
		fallAndTouch();
		// A run that passed a waypoint offers to continue instead of going to the results.
		assertTrue(window.dialog() instanceof ContinueDialog);
		window.tap("Yes");
		window.waitPlaying();
		// Continuing puts the hero 800 before the waypoint, within 1; for example, a waypoint at
		// 5000 puts him at 4200.
		assertEquals(waypoint - 800, window.call(() -> hero.position.x), 1); // back a little before it
		assertTrue(window.call(hero::isAlive));

		// The lost star shows below: star 0 of the results is set to burst and star 1 is not.
		window.run(() -> game.level.engine.comboSlots.getSlot(0).attempts = 3); // one star path shattered
		fallAndTouch();
		assertTrue(window.dialog() instanceof ContinueDialog);
		window.tap("No");
		assertTrue(window.dialog() instanceof ExpResultsDialog);
		// statsView is private, so it is read through GameWindow.field.
		Array<LevelStar> stars = GameWindow.<ResultsPanel>field(window.dialog(), "statsView").stars.stars;
		assertTrue(stars.get(0).burstPending && !stars.get(1).burstPending); // this run's stars
		window.waitFor("the results' Done button", 10, () -> {
			// Done is tapped only while the results are still up, so the loop stops tapping once
			// the retry dialog replaces them.
			if (window.dialog() instanceof ExpResultsDialog) window.tap("Done");
			return window.dialog() instanceof RetryDialog;
		});
		window.tap("Yes");
		assertTrue(window.dialog() instanceof HeroicRouletteDialog); // the stage's start again
	}

	@Test
	public void aLifeBoughtFromTheContinueDialogContinuesAtTheWaypoint() {
		// with no lives left, Buy Life and a completed purchase go on from the waypoint
		float waypoint = passTheFirstWaypoint();
		// Adding the negated count leaves exactly zero lives. Adding exactly the top-up's cost of
		// gold makes sure the purchase can be paid.
		window.run(() -> {
			game.gamerState.addLives(-game.gamerState.getLives());
			game.gamerState.addGold(SpendType.LIFE_TOP_UP.cost);
		});
		fallAndTouch();
		assertTrue(window.dialog() instanceof ContinueDialog);
		window.tap("Buy Life");
		// With no lives, Buy Life goes through the buy dialog before the level continues.
		assertTrue(window.dialog() instanceof BuyXDialog);
		window.tap("Yes"); // the life bought
		window.waitPlaying();
		// The bought life puts the hero back at the same spot as a plain continue, 800 before the
		// waypoint.
		assertEquals(waypoint - 800, window.call(() -> hero.position.x), 1);
		assertTrue(window.call(hero::isAlive));
	}

	@Test
	public void mapFoursSlideHintAndALevelUpFollowTheResults() {
		play(4);
		window.run(() -> game.level.engine.currentStats.mobPoints = 2000); // a level's worth of exp
		int level = window.call(game.gamerState::getPlayerLevel);
		fallAndTouch(); // before any waypoint, and never having dropped through a platform
		// On map 4, this first defeat shows the slide hint before the results.
		assertTrue(window.dialog() instanceof SlideHintDialog);
		window.tap(640, 360);
		assertTrue(window.dialog() instanceof ExpResultsDialog);
		// The tap at 640, 600 is repeated on each check until the level-up popup replaces the
		// results.
		window.waitFor("the level-up", 20, () -> {
			window.tap(640, 600); // a tap speeds the tally up
			return window.dialog() instanceof LevelUpPopup;
		});
		// The exp granted above must raise the profile by exactly one level.
		assertEquals(level + 1, (int) window.call(game.gamerState::getPlayerLevel));
		// Done on the popup must lead back to the results it came from.
		window.waitFor("the popup's Done button", 20, () -> {
			if (window.dialog() instanceof LevelUpPopup) window.tap("Done");
			return window.dialog() instanceof ExpResultsDialog;
		});
	}
}
