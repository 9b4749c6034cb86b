/*
 * Exercises the world map's menus in one shared game window. It covers buying from the store with
 * gold and with real money, the store not being ready, the settings and gameplay settings, the
 * hidden debug menu, the quit prompt, and assigning and resetting skill stars. Tests find the
 * map's buttons and the dialogs' parts by their private field names through GameWindow.field, tap
 * buttons by their text, and check both the dialog shown and the hero profile. closeDialogs runs
 * after each test. Tests that swap a shared object, the store interface or the settings panel, put
 * it back in a finally block.
 */
package com.dorsavo.raven;

import static com.dorsavo.raven.GameWindow.field;
import static com.dorsavo.raven.GameWindow.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.dorsavo.raven.desktop.DesktopStore;
import com.dorsavo.raven.item.effect.BuyXDialog;
import com.dorsavo.raven.loot.ItemDef;
import com.dorsavo.raven.loot.ItemProvider;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.Settings;
import com.dorsavo.raven.n.dialog.DebugMenu;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.raven.n.dialog.QuitDialog;
import com.dorsavo.raven.n.dialog.UnspentStarsDialog;
import com.dorsavo.raven.skills.upgrade.SkillPanel;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import com.dorsavo.raven.skills.upgrade.SkillUpgradeScreen;
import com.dorsavo.raven.skills.upgrade.StarRewardDialog;
import com.dorsavo.raven.skills.upgrade.UpgradeConfirmDialog;
import com.dorsavo.raven.store.PurchaseFailureDialog;
import com.dorsavo.raven.store.PurchaseSuccessDialog;
import com.dorsavo.raven.store.StoreItemWidget;
import com.dorsavo.raven.store.StorePanel;
import com.dorsavo.raven.ui.score.ScorePanel;
import com.dorsavo.raven.ui.settings.GameplaySettingsDialog;
import com.dorsavo.raven.ui.settings.SettingsDialog;
import com.dorsavo.raven.worldmap.WorldMapStage;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The store, the settings and the skills, opened from the world map's buttons. */
public class MenusTest {
	private static GameWindow window;
	private static RavenGame game;
	private static Hero hero;

	@BeforeClass
	public static void start() {
		window = GameWindow.openOnMap();
		game = window.game;
		hero = game.gamerState;
	}

	@AfterClass
	public static void stop() throws Exception {
		window.close();
	}

	@After
	public void closeDialogs() {
		window.closeDialogs();
	}

	private static WorldMapStage map() {
		return game.uiStage.tutorialActor;
	}

	/**
	 * The actor must be a Label; its text is read through window.call.
	 */
	private static String text(Actor label) {
		return window.call(() -> ((Label) label).getText().toString());
	}

	/** Opens the store from the map and gives the row of an item, scrolled into view. */
	private static StoreItemWidget storeRow(String id) {
		// spendButton opens the store, which the next line takes as the current dialog.
		window.tap((Actor) field(map(), "spendButton"));
		StorePanel store = (StorePanel) window.dialog();
		// The row whose product's id equals id is found by searching the store's actors.
		StoreItemWidget row = window.call(() -> find(store, StoreItemWidget.class, r -> id.equals(((ItemDef) field(r, "product")).id)));
		window.run(() -> {
			ScrollPane scroll = field(store, "scrollPane");
			// Layout gives the rows their positions before scrollTo uses them. updateVisualScroll
			// then moves the pane at once, with no smooth scrolling in between.
			scroll.layout();
			scroll.scrollTo(row.getX(), row.getY(), row.getWidth(), row.getHeight());
			scroll.updateVisualScroll();
		});
		// One frame lets the scrolled row be drawn where the taps will go.
		window.frames(1);
		return row;
	}

	@Test
	public void goldItemIsBoughtWithGoldAndTicked() {
		window.run(() -> hero.setMoney(1000));
		StoreItemWidget hammer = storeRow("thunder.hammer");
		assertTrue(window.frameHasDetail());
		window.tap((Actor) field(hammer, "priceLabel"));
		// The buy dialog calls the thunder.hammer item "thunderclap".
		assertEquals("Buy thunderclap?", text(((BuyXDialog) window.dialog()).label));
		window.tap("Yes");
		// Buying takes 1000 gold down to 200, so the hammer costs 800.
		assertEquals(200, (int) window.call(hero::getMoney));
		assertTrue(window.call(() -> hero.getPermanetPurchases().thunderHammer));
		// A bought row shows its tick.
		assertTrue(window.call(() -> ((Actor) field(hammer, "tickImage")).isVisible()));
	}

	@Test
	public void tooLittleGoldBuysNothingAndLeadsToTheGold() {
		window.run(() -> hero.setMoney(100));
		StoreItemWidget armor = storeRow("silver.armor");
		StorePanel store = (StorePanel) window.dialog();
		window.tap((Actor) field(armor, "priceLabel"));
		// Short of gold, the prompt offers Buy Gold, which returns to the store with nothing spent
		// or bought.
		window.tap("Buy Gold");
		assertSame(store, window.dialog());
		assertEquals(100, (int) window.call(hero::getMoney));
		assertFalse(window.call(() -> hero.getPermanetPurchases().silverArmor));
	}

	@Test
	public void realMoneyItemsGoThroughTheStore() {
		int gold = window.call(hero::getMoney);
		StoreItemWidget sack = storeRow("gold.small");
		StorePanel store = (StorePanel) window.dialog();
		window.tap((Actor) field(sack, "priceLabel")); // unpaid: nothing is bought
		assertSame(store, window.dialog());
		assertEquals(gold, (int) window.call(hero::getMoney));

		((DesktopStore) game.storeInterface).paid.add("gold.small");
		// Once the id is marked as paid on the desktop store, the same tap completes the purchase.
		window.tap((Actor) field(sack, "priceLabel"));
		window.frames(1); // the purchase is shown on the next frame
		assertTrue(window.dialog() instanceof PurchaseSuccessDialog);
		assertEquals("You gain 200 gold!", text(field(window.dialog(), "statusLabel")));
		// The small sack adds 200 gold, which matches the success text.
		assertEquals(gold + 200, (int) window.call(hero::getMoney));
		window.tap("Okay");

		window.tap((Actor) field(sack, "iconGroup")); // what the item is
		assertTrue(window.dialog() instanceof PurchaseFailureDialog);
		// Tapping the icon describes the item in a PurchaseFailureDialog.
		assertEquals("A sack of 200 gold pieces.", text(field(window.dialog(), "failureLabel")));
	}

	@Test
	public void storeNotReadySaysUnavailable() {
		// The ready store is kept so that the finally block can put it back even if an assert
		// fails.
		ItemProvider ready = game.storeInterface;
		game.storeInterface = new DesktopStore(); // not browsed yet
		try {
			window.tap((Actor) field(map(), "spendButton"));
			// A store that has not been browsed makes spendButton show an OkayDialog instead of
			// the store.
			assertTrue(window.dialog() instanceof OkayDialog);
			window.tap("Okay");
			assertNull(window.dialog());
		} finally {
			game.storeInterface = ready;
		}
	}

	@Test
	public void settingsApplySoundMusicHintsAndShare() {
		window.tap((Actor) field(map(), "settingsButton"));
		SettingsDialog dialog = (SettingsDialog) window.dialog();
		Settings settings = hero.getGameSettings();
		// The sliders and toggles are nested two fields deep, inside the dialog's sections.
		Slider sound = field(field(dialog, "soundSection"), "soundSlider");
		Slider music = field(field(dialog, "soundSection"), "musicSlider");
		Actor hints = field(field(dialog, "hintsSection"), "hintsToggle");
		Actor share = field(field(dialog, "hintsSection"), "shareToggle");
		window.run(() -> {
			sound.setValue(20); // as a drag does
			music.setValue(30);
		});
		window.tap(hints);
		window.tap(share);
		window.frames(1);
		assertTrue(window.frameHasDetail());
		// Slider values are applied divided by 100: 20 gives an effects volume of 0.2 and 30 gives
		// a music volume of 0.3.
		assertEquals(0.2f, window.call(() -> game.gameContext.effects.volume), 1e-6f);
		assertEquals(0.3f, window.call(() -> GameWindow.<Float>field(game.gameContext.music, "volume")), 1e-6f);
		assertFalse(settings.showHints);
		// With hints off, the map's hint banner has a time of at least 9, and with share off the
		// share panel is hidden.
		assertTrue(window.call(() -> map().hintBanner.time >= 9));
		assertFalse(window.call(map().sharePanel::isVisible));

		// Defaults sets both volumes back to 75, turns hints and share buttons on, and shows the
		// share panel again.
		window.tap("Defaults");
		window.frames(1);
		assertEquals(75, settings.soundVolume, 0);
		assertEquals(75, settings.musicVolume, 0);
		assertTrue(settings.showHints && settings.showShareButtons);
		assertTrue(window.call(map().sharePanel::isVisible));

		window.tap("Gameplay");
		GameplaySettingsDialog gameplay = (GameplaySettingsDialog) window.dialog();
		// The gameplay dialog shows a play time starting with "0:".
		assertTrue(text(field(gameplay, "playTimeLabel")).startsWith("Play time: 0:"));
		boolean ravens = settings.autocastRavens;
		// Toggling ravens flips the saved setting and also the aura of the player in the engine.
		window.tap((Actor) field(field(gameplay, "section"), "ravensToggle"));
		window.tap("Okay");
		assertEquals(!ravens, settings.autocastRavens);
		assertEquals(!ravens, window.call(() -> game.level.engine.player.aura.autocastRavens));
		// Okay on the gameplay dialog returns to the settings dialog it opened from.
		assertSame(dialog, window.dialog());
	}

	@Test
	public void sixthTapOnTheHiddenButtonOpensTheDebugMenu() {
		// The plain panel is kept so that the finally block can restore it.
		SettingsDialog plain = game.uiStage.gatePanel;
		window.run(() -> {
			game.settings.enableDebugButton = true; // from the editor settings file
			// The panel is rebuilt after the flag is set, so the dialog is constructed with the
			// debug button present.
			game.uiStage.gatePanel = new SettingsDialog(game.gameContext, game.uiStage.getViewport(),
					game.gameContext.getStore(), game, game.uiStage);
		});
		try {
			window.tap((Actor) field(map(), "settingsButton"));
			// Six taps on the "debug" button open the menu.
			for (int tap = 0; tap < 6; tap++) window.tap("debug");
			assertTrue(window.dialog() instanceof DebugMenu);
			// The debug menu gives the selected stage 4 stones.
			assertEquals(4, (int) window.call(() -> hero.getStageState(hero.getSelectedGate().index).stoneCollection.totalStones()));
			window.tap("Okay");
			assertTrue(window.dialog() instanceof SettingsDialog);
		} finally {
			// Both the flag and the panel are restored, even if an assert failed.
			game.settings.enableDebugButton = false;
			game.uiStage.gatePanel = plain;
		}
	}

	@Test
	public void backOnTheMapAsksToQuit() {
		window.key(Input.Keys.BACK);
		assertTrue(window.dialog() instanceof QuitDialog);
		window.tap("No");
		assertNull(window.dialog());
		// Answering No leaves the game's exit flag off.
		assertFalse(game.uiStage.exitOnFinish);
	}

	@Test
	public void starsAreAssignedToSkillsAndReset() {
		window.run(() -> {
			while (hero.getPlayerLevel() < 55) { // as the results tally does; level 55 brings a star next
				hero.earnExp(5000);
				hero.recalculateLevel();
			}
			hero.applySkillGainsForLevel();
			// The 100 gold pays for the star reset at the end of the test.
			hero.setMoney(100);
		});
		int free = window.call(hero::getFreeDiamondsStars);
		// Reaching level 55 must leave at least one star to spend.
		assertTrue(free > 0);
		// The button's size is measured only once it is visible and its orbit has finished.
		window.waitFor("the unspent stars button settled", 60, () -> map().unspentStarsButton.button.isVisible() && map().unspentStarsButton.orbitDone);
		// The button grown by 15 percent around its centre must fit inside the 1280 by 720 screen;
		// for example, a 100 wide button becomes a 115 square.
		Rectangle pulsed = window.call(() -> { // at its largest
			Actor button = map().unspentStarsButton.button;
			float size = button.getWidth() * 1.15f;
			Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
			return new Rectangle(centre.x - size / 2, centre.y - size / 2, size, size);
		});
		assertTrue(pulsed.toString(), new Rectangle(0, 0, 1280, 720).contains(pulsed));
		Actor first = window.call(() -> map().nodeController.nodes.findNodeForMap(1).levelButtonLink);
		window.tap(first); // a tap selects the node, the second opens it
		if (window.dialog() == null) window.tap(first);
		// The first node still opens the level panel while the stars button is showing.
		assertSame(game.uiStage.levelPanel, window.dialog());
		window.closeDialogs();
		window.tap(map().unspentStarsButton.button);
		assertTrue(window.dialog() instanceof UnspentStarsDialog);
		window.tap("Spend Them!");
		// "Spend Them!" opens the skill upgrade screen.
		SkillUpgradeScreen skills = (SkillUpgradeScreen) window.dialog();
		assertTrue(window.frameHasDetail());
		assertEquals("Level " + hero.getPlayerLevel(), text(field(skills, "levelLabel")));
		ScorePanel score = field(skills, "statsPanel");
		// The star count shows "x" followed by the profile's total stars.
		assertEquals("x" + hero.countTotalStars(), text(field(score.starCount, "label")));
		window.tap((Actor) field(field(skills, "nextLevelRow"), "rewardIcon"));
		assertTrue(window.dialog() instanceof StarRewardDialog);
		window.tap("Okay");
		// The skill screen lists 21 skill rows.
		assertEquals(21, window.call(() -> ((java.util.List<?>) field(skills, "skillRows")).size()).intValue());

		// The first row whose upgrade button is visible is the one that can take a star.
		SkillPanel row = window.call(() -> find(skills, SkillPanel.class, r -> ((Actor) field(r, "upgradeButton")).isVisible()));
		SkillProgress skill = field(row, "skill");
		int rank = skill.diamondStarsAllocated;
		window.tap((Actor) field(row, "upgradeButton"));
		assertTrue(window.dialog() instanceof UpgradeConfirmDialog);
		window.tap("Yes");
		assertSame(skills, window.dialog());
		// Confirming raises that skill's allocated stars by one, takes one free star away, and
		// updates the diamond label to match.
		assertEquals(rank + 1, skill.diamondStarsAllocated);
		assertEquals(free - 1, (int) window.call(hero::getFreeDiamondsStars));
		assertEquals("x" + (free - 1), text(field(skills, "diamondLabel")));

		window.tap((Actor) field(skills, "starResetButton"));
		assertTrue(window.dialog() instanceof BuyXDialog);
		// The reset returns every allocated star to free and costs 5 gold, taking 100 down to 95.
		window.tap("Yes");
		assertEquals(free, (int) window.call(hero::getFreeDiamondsStars));
		assertEquals(95, (int) window.call(hero::getMoney));
	}
}
