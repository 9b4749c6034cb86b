/*
 * Runs levels in a shared game window opened on the world map and checks them from the inside. It
 * covers starting a stage from the level-start dialog, the tile layers and a gauntlet's streamed
 * chunks, keyboard controls, spawned units taking damage, the mana bar, and the results and
 * rewards paid on leaving. Tests reach game objects through window.run and window.call and wait on
 * conditions with waitFor. backToMap runs after every test and asserts that the map's hint is
 * visible again. until and unit poll the engine's unit list for a unit of a given class, and the
 * last test puts the profile's exp back so that later tests see it as before.
 */
package com.dorsavo.raven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorsavo.raven.e.flame.Crate;
import com.dorsavo.raven.effects.ComboTracker;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.enemy.Flapper;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.GroundEntity;
import com.dorsavo.raven.enemy.ninja.NinjaGrunt;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.skills.upgrade.ExpResultsDialog;
import com.dorsavo.raven.ui.settings.SettingsDialog;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.worldmap.MapNode;
import com.dorsavo.tile.TileMapProxy;
import com.dorsavo.tile.scroll.RollingTileGrid;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A level started from the world map, run in the game window. */
public class LevelTest {
	private static GameWindow window;
	private static RavenGame game;
	private static Player hero;

	@BeforeClass
	public static void start() {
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
		assertTrue(window.call(game.uiStage::isHintVisible));
	}

	/**
	 * Polls found until it returns non-null, within the limit of 20. The value is kept in a
	 * one-element array because the lambda cannot assign a local, and the unchecked cast holds as
	 * long as found returns a T.
	 */
	private static <T> T until(String what, Callable<T> found) {
		Object[] result = new Object[1];
		window.waitFor(what, 20, () -> (result[0] = found.call()) != null);
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/**
	 * The class is compared with ==, so a subclass of type does not match; the first matching unit
	 * in the log is returned.
	 */
	private static <T extends Actor> T unit(Class<T> type) {
		return until(type.getSimpleName(), () -> {
			for (Actor unit : game.level.engine.eventLog.units) if (unit.getClass() == type) return type.cast(unit);
			return null;
		});
	}

	@Test
	public void startFromTheLevelStartDialogRunsTheStage() {
		MapNode node = window.call(() -> game.uiStage.tutorialActor.nodeController.nodes.findNodeForMap(1));
		// This scroll is the same one LevelStartTest.openStage makes: the node's x minus 640 puts
		// it at the centre of the 1280 wide view.
		window.run(() -> game.uiStage.tutorialActor.scrollX -= node.levelButtonLink.localToStageCoordinates(new Vector2()).x - 640);
		window.tap(node.levelButtonLink);
		if (window.dialog() == null) window.tap(node.levelButtonLink);
		// Read before Play, since a daily stage skips the wheel and so needs no Start.
		boolean daily = window.call(() -> game.gamerState.getDailies().isActiveDaily(1));
		window.tap("Play");
		if (!daily) { // a daily quest's stage starts on Play, without the wheel
			window.waitFor("the wheel to stop", 20, () -> !game.uiStage.levelPanel.spinner.isBusy());
			window.tap("Start");
		}
		window.waitPlaying();
		window.run(() -> {
			assertEquals(1, game.level.getStageInfo().getMapNumber());
			// the proxies read the stage's layers (the main one through mapTiles): the ground of the
			// map is under the hero
			assertSame(game.level.mapTiles, ((TileMapProxy) game.level.getLayer(StageData.mainLayerIndex)).target);
			assertSame(game.level.getStageLayer(StageData.mainLayerIndex), game.level.mapTiles.primary);
			// The main layer, read through its proxy, must not give -1 at column 5, row 0.
			assertNotEquals(-1, game.level.getLayer(StageData.mainLayerIndex).getTile(5, 0));
		});
		float x = window.call(() -> hero.position.x);
		// The hero must run more than 100 beyond where he stood once play began.
		window.waitFor("the hero to run", 10, () -> hero.position.x > x + 100);
		assertTrue(window.frameHasDetail());
	}

	@Test
	public void aGauntletStreamsItsChunksAsTheCameraMoves() {
		// A gauntlet is started straight from the first gauntlet node's gate, without the start
		// dialog.
		window.startLevel(window.call(() -> game.uiStage.tutorialActor.nodeController.nodes.getGauntletNodes().get(0).getGate()));
		RollingTileGrid grid = window.call(() -> game.level.spriteLayers.get(StageData.mainLayerIndex));
		window.run(() -> {
			assertTrue(game.level.getStageInfo().isGauntlet());
			// In a gauntlet the main layer's proxy points at the rolling grid, whereas a stage
			// points it at mapTiles.
			assertSame(grid, ((TileMapProxy) game.level.getLayer(StageData.mainLayerIndex)).target);
		});
		// The cursor is read before the move, to show that streaming advances it.
		int filled = window.call(() -> grid.cursor);
		window.run(() -> hero.position.x += 3200);
		// The cursor is taken as a count of 32 wide columns, and the wait lasts until it is past
		// the camera's right edge. For example, with the camera at x 4000 and a virtual width of
		// 1280, the cursor must pass 145 columns, since 145 times 32 is 4640.
		window.waitFor("rows past the camera", 10, () -> grid.cursor * 32 > game.camera.position.x + RavenGame.VIRTUAL_WIDTH / 2);
		window.run(() -> {
			assertTrue(grid.cursor > filled);
			// The hero's column is his x divided by 32. The grid must hold a tile there, and the
			// proxy must give the same tile.
			int column = (int) (hero.position.x / 32);
			assertNotEquals(-1, grid.getTile(column, 0));
			assertEquals(grid.getTile(column, 0), game.level.getLayer(StageData.mainLayerIndex).getTile(column, 0));
		});
	}

	@Test
	public void keysReachTheHero() {
		window.startLevel(window.stage(2));
		window.run(() -> hero.locked = true); // no harm from the stage's enemies meanwhile
		window.waitFor("the hero on the ground", 10, () -> hero.body.grounded);
		float ground = window.call(() -> hero.position.y);
		window.key(Input.Keys.SPACE);
		window.waitFor("a jump", 5, () -> hero.position.y > ground + 50);
		window.waitFor("the landing", 5, () -> hero.body.grounded);
		// After the jump the hero must land back at the ground height, within 1.
		assertEquals(ground, window.call(() -> hero.position.y), 1f);

		// The top of the collision shape is recorded so that the slide can be detected by its
		// dropping.
		float height = window.call(() -> hero.getCollisionShape().end.vertexA.y);
		window.key(Input.Keys.D);
		window.waitFor("the slide", 5, () -> hero.getCollisionShape().end.vertexA.y < height);

		// Only Flapper projectiles on the hero's team are counted.
		java.util.concurrent.Callable<Integer> heroShots = () -> { // the stage's enemies throw too
			int n = 0;
			for (Object p : game.level.engine.eventLog.projectiles)
				if (p instanceof Flapper && ((Flapper) p).getTeam() == hero.getTeam()) n++;
			return n;
		};
		int shots = window.call(heroShots);
		window.waitFor("a shuriken thrown", 5, () -> { // once one is in hand
			// ENTER is pressed on each check until the count of the hero's projectiles rises.
			window.key(Input.Keys.ENTER);
			return heroShots.call() > shots;
		});

		// One charge is given so that Q has something to fire.
		window.run(() -> hero.charge.charges = 1);
		window.waitFor("the adrenaline", 5, () -> {
			window.key(Input.Keys.Q);
			return hero.charge.active;
		});
		window.key(Input.Keys.E); // the editor key does nothing unless the settings enable it
		// The game must still be in the PLAYING state after E.
		assertEquals(GameStates.PLAYING, (int) window.call(game.worldMapScreen::getState));
	}

	@Test
	public void theStageSpawnsItsActorsWhichTakeHitsAndDie() {
		window.startLevel(window.stage(3));
		window.run(() -> {
			hero.locked = true;
			// The hero is moved 3000 ahead and locked, so that the stage's units come into play
			// and cannot harm him.
			hero.position.x += 3000;
		});
		NinjaGrunt climber = unit(NinjaGrunt.class);
		// Two classes share the name NinjaGrunt: the imported enemy.ninja one is the climber, and
		// the entity one is checked to be a GroundEntity.
		assertTrue(unit(com.dorsavo.raven.entity.NinjaGrunt.class) instanceof GroundEntity);
		assertTrue(unit(Crate.class) instanceof Entity);

		com.dorsavo.raven.unit.Input hit = new com.dorsavo.raven.unit.Input();
		float life = window.call(() -> climber.health);
		window.run(() -> climber.takeDamage(10, hit, null, null));
		// A hit of 10 lowers health by exactly 10. A second hit equal to the full starting health,
		// more than what is left, takes the unit out of play.
		assertEquals(life - 10, window.call(() -> climber.health), 0.01f);
		window.run(() -> climber.takeDamage(life, hit, null, null));
		assertFalse(window.call(climber::isInPlay));
		// Moving on another 3000 lets the level drop the dead unit from its list.
		window.run(() -> hero.position.x += 3000);
		window.waitFor("the body left behind to go", 5, () -> !game.level.engine.eventLog.units.contains(climber, true));
		// counted in the run's stats (a waypoint passed moves them to the totals)
		assertEquals(1, (int) window.call(() -> game.level.engine.currentStats.kills + game.level.engine.totalStats.kills));
	}

	@Test
	public void theManaBarShowsTheHerosMana() {
		window.startLevel(window.stage(2));
		window.run(() -> {
			ComboTracker mana = hero.comboMeter;
			mana.lastSkill = 0;
			// Half the max meter should show as a displayed amount of 0.5.
			mana.meter = mana.maxMeter / 2;
		});
		// One frame lets the HUD pick up the new value before it is compared.
		window.frames(1);
		window.run(() -> assertEquals(hero.comboMeter.meter / hero.comboMeter.maxMeter,
				game.hudController.rowBoard.hud.displayedAmount, 0.001f));
	}

	@Test
	public void leavingTheLevelPaysExpGoldAndKillsIntoTheResults() {
		Hero profile = window.call(() -> game.gamerState);
		window.startLevel(window.stage(2));
		window.run(() -> {
			game.level.engine.currentStats.kills = 2;
			game.level.engine.currentStats.starsCollected = 3; // prospector coins
			game.level.engine.currentStats.mobPoints = 40;
		});
		// Kills, gold and exp are taken as a baseline before leaving pays into the profile.
		int kills = window.call(profile::getKills), gold = window.call(profile::getMoney);
		long exp = window.call(() -> GameWindow.<Long>field(profile, "exp"));
		window.run(() -> hero.health = 0); // the hero falls
		window.waitFor("the defeat", 5, () -> game.level.deathTime > 0.3f);
		window.tap(1240, 690); // on the pause zone: the touch that ends the level opens no pause
		assertTrue(window.dialog() instanceof ExpResultsDialog);
		// The run's 2 kills and 3 coins are added to the profile as soon as the results show.
		assertEquals(kills + 2, (int) window.call(profile::getKills));
		assertEquals(gold + 3, (int) window.call(profile::getMoney));
		// Exp is tallied over time, so the test waits until at least the run's 40 points are in.
		window.waitFor("the exp tally", 10, () -> GameWindow.<Long>field(profile, "exp") >= exp + 40);
		window.waitFor("the Done button", 10, () -> {
			// Done is tapped on every check until the map's hint shows.
			window.tap("Done");
			return game.uiStage.isHintVisible();
		});

		// Back on the map (the retry offer declined): it takes taps and keys, and the top bar shows the gold.
		window.tap("No");
		window.tap(GameWindow.<com.badlogic.gdx.scenes.scene2d.Actor>field(game.uiStage.tutorialActor, "settingsButton"));
		assertTrue(window.dialog() instanceof SettingsDialog);
		window.closeDialogs();
		// The run's 3 gold plus these 7 should show in the top bar as "x" followed by gold + 10.
		window.run(() -> profile.addGold(7));
		window.frames(1);
		assertEquals("x" + (gold + 10), window.call(() -> GameWindow.<Label>field(game.uiStage.feedback.resourcesPanel.goldWidget, "label").getText().toString()));
		// The nodes file is deleted first so that its existing afterwards shows the S key wrote
		// it. Both it and the sky file are deleted at the end so that neither is left behind.
		FileHandle nodes = Gdx.files.local("data/WorldMapNodes.json");
		nodes.delete();
		window.key(Input.Keys.S);
		assertTrue(nodes.exists());
		nodes.delete();
		Gdx.files.local("data/WorldMapSky.json").delete();
	}

	@Test
	public void aMaxLevelHerosGauntletResultsAtDepthZeroTallyWithoutALevelUp() {
		// at depth 0 the tally's step is huge: scaled up for a capped hero it must not turn negative
		Hero profile = window.call(() -> game.gamerState);
		window.startLevel(window.call(() -> game.uiStage.tutorialActor.nodeController.nodes.getGauntletNodes().get(0).getGate()));
		// The exp from before is saved so that the end of the test can restore it.
		long exp = window.call(() -> GameWindow.<Long>field(profile, "exp"));
		window.run(() -> {
			game.level.engine.currentStats.mobPoints = 40;
			profile.earnExp(Long.MAX_VALUE / 2); // the level cap reached
			profile.recalculateLevel();
		});
		// The level is read after the cap, so any later level-up would show as a change.
		int level = window.call(profile::getPlayerLevel);
		window.run(() -> hero.health = 0); // the hero falls before the first depth
		window.waitFor("the defeat", 5, () -> game.level.deathTime > 0.3f);
		// This is the same tap on the pause zone that ends the level in the earlier test.
		window.tap(1240, 690);
		assertTrue(window.dialog() instanceof ExpResultsDialog); // no level-up popup over it
		window.waitFor("the Done button", 10, () -> {
			window.tap("Done");
			return game.uiStage.isHintVisible();
		});
		// The tally must leave the level as it was and the exp still capped.
		assertEquals(level, (int) window.call(profile::getPlayerLevel));
		assertTrue(window.call(profile::expCapped));
		window.run(() -> { // the exp from before, for the other cases
			// earnExp is given a negative amount here: the saved exp minus the current exp, which
			// takes exp back to where it was.
			profile.earnExp(exp - GameWindow.<Long>field(profile, "exp"));
			profile.recalculateLevel();
		});
	}
}
