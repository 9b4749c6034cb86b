package com.dorsavo.raven;

import static com.dorsavo.raven.GameWindow.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorsavo.raven.item.effect.BuyXDialog;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.ReadyTimer;
import com.dorsavo.raven.n.dialog.ArmorCollectDialog;
import com.dorsavo.raven.n.dialog.HeroicRouletteDialog;
import com.dorsavo.raven.n.dialog.OutOfLivesDialog;
import com.dorsavo.raven.n.dialog.PowerUpDialog;
import com.dorsavo.raven.screens.hints.GemCollectionDialog;
import com.dorsavo.raven.screens.hints.HeroicModeDialog;
import com.dorsavo.raven.ui.daily.DailyQuestDialog;
import com.dorsavo.raven.worldmap.MapNode;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The level-start dialog and what opens from it, reached from the world map; the start comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelStartTest {
	private static GameWindow window;
	private static RavenGame game;
	private static Hero hero;
	private static HeroicRouletteDialog roulette;
	/** A stage without a daily quest on it (the dailies fall on random stages). */
	private static int stage;

	@BeforeClass
	public static void start() {
		window = GameWindow.openOnMap();
		game = window.game;
		hero = game.gamerState;
		roulette = game.uiStage.levelPanel;
		stage = window.call(() -> {
			int map = 2;
			while (hero.getDailies().isActiveDaily(map)) map++;
			return map;
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		window.close();
	}

	@After
	public void closeDialogs() {
		window.closeDialogs();
	}

	/** Taps a stage's node until it opens (the first tap selects it) and gives what opened. */
	private static Actor openStage(int map) {
		// The node is looked up through window.call and then used directly for its screen
		// position.
		MapNode node = window.call(() -> game.uiStage.tutorialActor.nodeController.nodes.findNodeForMap(map));
		window.run(() -> {
			// Unlocking first means even a stage the profile has not reached can be opened.
			hero.getStageState(map).unlocked = true;
			// This moves scrollX by the node's stage x minus 640, the centre of the 1280 wide
			// view, so that the node lands mid-screen. For example, a node at x 900 lowers scrollX
			// by 260.
			game.uiStage.tutorialActor.scrollX -= node.levelButtonLink.localToStageCoordinates(new Vector2()).x - 640;
		});
		// One frame passes between the scroll and the tap, so the tap lands on the node where it
		// now is.
		window.frames(1);
		window.tap(node.levelButtonLink);
		// A second tap is made only when the first opened nothing.
		if (window.dialog() == null) window.tap(node.levelButtonLink);
		return window.dialog();
	}

	private static void spin() {
		// Several tests need the wheel at rest before they tap its parts or read landedIndex.
		window.waitFor("the wheel to stop", 60, () -> !roulette.spinner.isBusy());
	}

	@Test
	public void a_outOfLivesALifeIsBoughtWithGold() {
		// Draining lives one by one leaves zero whatever the count was, and 100 gold covers a full
		// refill.
		window.run(() -> {
			while (hero.getLives() > 0) hero.loseLife();
			hero.setMoney(100);
		});
		assertTrue(openStage(stage) instanceof OutOfLivesDialog);
		assertTrue(window.frameHasDetail());
		window.tap((Actor) field(window.dialog(), "lifeButton"));
		assertTrue(window.dialog() instanceof BuyXDialog);
		window.tap("Yes");
		// Refilling to max lives at 3 gold each means that with 5 max lives the money drops from
		// 100 to 85.
		assertEquals(hero.getMaxLives(), (int) window.call(hero::getLives));
		assertEquals(100 - 3 * hero.getMaxLives(), (int) window.call(hero::getMoney));
	}

	@Test
	public void b_dailyQuestNeedsNoLifeAndTellsItsRules() {
		// The first daily's map is used here, which differs from stage because stage skips daily
		// maps.
		int map = window.call(() -> hero.getDailies().get(0).currentMap);
		window.run(() -> {
			while (hero.getLives() > 0) hero.loseLife();
		});
		// Even with zero lives, a daily stage opens the roulette dialog, not the out-of-lives one
		// that a_ got for stage.
		assertSame(roulette, openStage(map));
		Actor daily = field(roulette, "dailyBonusButton");
		// The bonus button must sit two levels below the roulette dialog, that is, inside it.
		assertSame(roulette, daily.getParent().getParent());
		window.tap(daily);
		assertTrue(window.dialog() instanceof DailyQuestDialog);
		window.tap("Okay");
		assertSame(roulette, window.dialog());
		// Lives are put back because later tests start the wheel and z_ spends a life on Start.
		window.run(() -> hero.addLives(hero.getMaxLives()));
	}

	@Test
	public void c_wheelLandsOnAPowerUpThatCanBeRerolledForGold() {
		window.run(() -> hero.setMoney(10));
		assertSame(roulette, openStage(stage));
		// stageLabel must read "Stage " followed by the map number.
		assertEquals("Stage " + stage, window.call(() -> ((Label) field(roulette, "stageLabel")).getText().toString()));
		window.tap("Play");
		// Play sets the wheel spinning at once.
		assertTrue(window.call(roulette.spinner::isBusy));
		spin();
		assertTrue(window.frameHasDetail());

		window.tap(roulette.spinner); // what the power-up does
		PowerUpDialog description = (PowerUpDialog) window.dialog();
		// The power-up's description must fill its amount label.
		assertNotEquals("", window.call(() -> ((Label) field(description, "amountLabel")).getText().toString()));
		window.tap("Back");

		window.tap((Actor) field(roulette, "rerollButton"));
		assertTrue(window.dialog() instanceof BuyXDialog);
		window.tap("Yes");
		assertSame(roulette, window.dialog());
		// The reroll costs 1 gold, so the money goes from 10 to 9, and it starts a new spin.
		assertEquals(9, (int) window.call(hero::getMoney));
		assertTrue(window.call(roulette.spinner::isBusy));
		spin();

		window.tap((Actor) field(roulette, "rewardsWidget")); // the stone badge
		assertTrue(window.dialog() instanceof GemCollectionDialog);
		window.tap("Okay");
		window.tap((Actor) field(roulette, "heroicToggle"));
		assertTrue(window.dialog() instanceof HeroicModeDialog); // locked: stones and stars first
	}

	@Test
	public void d_readyArmorIsCollectedBeforeTheSpin() throws Exception {
		// numReady is private, so it is set by reflection. The checked IllegalAccessException
		// thrown inside the lambda is rethrown as an AssertionError.
		Field ready = ReadyTimer.class.getDeclaredField("numReady");
		ready.setAccessible(true);
		window.run(() -> {
			// The anvil purchase is turned on so that its timer's ready charges are offered.
			hero.getPermanetPurchases().anvil = true;
			try {
				ready.setInt(hero.getAnvilTimer(), 3);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		assertSame(roulette, openStage(stage));
		window.tap("Play");
		// With charges ready, Play shows the armor dialog before the wheel.
		assertTrue(window.dialog() instanceof ArmorCollectDialog);
		window.tap("Yes");
		// Collecting moves all 3 ready charges into the hero's armor.
		assertEquals(3, (int) window.call(hero::getArmorCharges));
		assertTrue(window.call(roulette.spinner::isBusy)); // the spin follows
		// The anvil is turned off again so that z_'s Play goes straight to the spin.
		window.run(() -> hero.getPermanetPurchases().anvil = false);
	}

	@Test
	public void z_startCommitsTheLandedPowerUpAndHeroicMode() {
		window.run(() -> {
			// Four stones (0 to 3) and 3 best stars meet what c_'s heroic dialog asked for, so the
			// toggle switches mode on instead of explaining.
			for (int stone = 0; stone < 4; stone++) hero.getStageState(stage).stoneCollection.addStone(stone);
			hero.getStageState(stage).bestStars = 3;
		});
		assertSame(roulette, openStage(stage));
		window.tap((Actor) field(roulette, "heroicToggle"));
		assertTrue(window.call(() -> hero.getStageState(stage).heroicEnabled));
		window.tap("Play");
		spin();
		// The landed slot and the life count are read before Start so that what Start commits can
		// be compared.
		int landed = window.call(() -> roulette.spinner.spinner.landedIndex);
		int lives = window.call(hero::getLives);
		window.tap("Start");
		// Start equips the slot the wheel landed on, carries heroic mode into the level, and
		// spends one life.
		assertEquals(landed, (int) window.call(() -> game.level.engine.equippedSlot));
		assertTrue(window.call(() -> game.uiStage.gate.heroicEnabled));
		assertEquals(lives - 1, (int) window.call(hero::getLives));
	}
}
