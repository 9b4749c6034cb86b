/*
 * Drives one game window, opened on the world map, through the rewards and notices the map shows.
 * Each test changes the hero's state, for example by completing a gate or setting a flag, then
 * calls setupWorldMap(true) and checks which dialog opens and what gold, tokens or flags follow.
 * The window, game, hero and opened list are static and shared by every test. The @After method
 * closes dialogs and empties opened, but the hero is never reset, so changes made by one test stay
 * for the next.
 */
package com.dorsavo.raven;

import static com.dorsavo.raven.GameWindow.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorsavo.raven.action.GrantSkillAction;
import com.dorsavo.raven.callbacks.Observer;
import com.dorsavo.raven.hud2.LifeCounter;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.n.dialog.GemHintDialog;
import com.dorsavo.raven.n.dialog.GemgateUnlockedDialog;
import com.dorsavo.raven.n.dialog.MoreToComeDialog;
import com.dorsavo.raven.n.dialog.RateDialog;
import com.dorsavo.raven.screens.beta.FeedbackDialog;
import com.dorsavo.raven.skills.upgrade.LevelUpPopup;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.ui.daily.HeroicCompleteDialog;
import com.dorsavo.raven.ui.daily.RewardChest;
import com.dorsavo.raven.ui.daily.RewardDialog;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.MapNode;
import com.dorsavo.raven.worldmap.MapNodeGraph;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rewards and the notices the world map opens, in the game window. */
public class RewardsTest {
	/**
	 * Opened once in start and closed once in stop, so every test runs against the same window and
	 * game.
	 */
	private static GameWindow window;
	private static RavenGame game;
	private static Hero hero;
	/** What the share, rate and feedback stand-ins were asked to open. */
	private static final List<String> opened = new ArrayList<>();

	@BeforeClass
	public static void start() {
		window = GameWindow.openOnMap();
		game = window.game;
		hero = game.gamerState;
		// One anonymous Observer serves as both platform and ratingService; each of its three
		// callbacks records a different label, so a test tells which entry point was hit by the
		// string it finds in opened.
		game.platform = game.ratingService = new Observer() {
			@Override
			public void onStart() {
				opened.add("rate");
			}

			@Override
			public void onMessage(String message) {
				opened.add("facebook");
			}

			@Override
			public void onEvent(String type, String message) {
				opened.add("twitter");
			}
		};
		// Only the type is recorded, prefixed with "mail "; the feedback test expects "mail
		// -1-Hard-", so the dialog passes "-1-Hard-" as the type, and the message is dropped.
		game.platformInterface = (type, message) -> opened.add("mail " + type);
	}

	@AfterClass
	public static void stop() throws Exception {
		window.close();
	}

	@After
	public void closeDialogs() {
		window.closeDialogs();
		// Clearing after each test lets every assertEquals(List.of(...), opened) see only the
		// entries its own taps produced.
		opened.clear();
	}

	private static MapNodeGraph nodes() {
		// completeGate takes this graph, so every test that completes a gate passes the map's live
		// node graph.
		return game.uiStage.tutorialActor.nodeController.nodes;
	}

	/** Taps the chest until it is empty and waits for the last coin to reach the gold counter. */
	private static void openChest(int gold) {
		// Read by reflection from whatever dialog is up, so openChest only works while a dialog
		// with a chestPanel, such as RewardDialog, is showing.
		RewardChest chest = field(window.dialog(), "chestPanel");
		LifeCounter counter = game.uiStage.feedback.resourcesPanel.goldWidget.counter;
		// the chest's animation steps at most 1/30 s a frame, so a slow machine draws it out
		long end = System.currentTimeMillis() + 120000;
		// Each pass checks the deadline, taps once and runs five frames; the loop ends when isDone
		// reports true, or fails when the two minutes run out.
		while (!window.call(chest::isDone)) {
			assertTrue("the chest still shut", System.currentTimeMillis() < end);
			window.tap(chest); // each tap opens it once more, when it has settled
			window.frames(5);
		}
		// The gold counter's bonus must equal the amount passed in exactly, so a wrong amount
		// waits out the limit and fails.
		window.waitFor("the coins at the counter", 120, () -> counter.bonus == gold);
	}

	@Test
	public void completedDailyQuestOpensTheChestOnTheMapAndPays() {
		DailyChallenge daily = window.call(() -> hero.getDailies().get(0));
		int gold = window.call(hero::getMoney);
		window.run(() -> {
			// The gate is built on the first daily's currentMap, so this completion is on the map
			// that quest names.
			hero.completeGate(new Gate(0, daily.currentMap), nodes());
			game.setupWorldMap(true); // as the results' Done does
		});
		assertTrue(window.dialog() instanceof RewardDialog);
		// The reward is read as the change in money before the chest is touched, so the gold is
		// already paid when the dialog appears; with 100 before and 160 after, 60 must lie within
		// the config's range and the counter must then reach 60.
		int reward = window.call(hero::getMoney) - gold;
		assertTrue(reward >= daily.config.minGoldReward && reward <= daily.config.maxGoldReward);
		assertEquals("Quest complete!", window.call(() -> ((RewardDialog) window.dialog()).label.getText().toString()));

		openChest(reward);
		assertTrue(window.frameHasDetail());
		window.waitFor("Okay", 60, () -> ((RewardDialog) window.dialog()).yesButton.isVisible());
		window.tap("Okay");
		// Only RewardDialog is ruled out, not every dialog, because a notice the map queued may
		// open next.
		assertFalse(window.dialog() instanceof RewardDialog); // a notice the map queued may follow
	}

	@Test
	public void heroicRunGivesAToken() {
		int tokens = window.call(hero::countTotalHeroicTokens);
		window.run(() -> {
			// With every daily inactive, this completion cannot count toward a quest, so the first
			// dialog is the heroic one.
			for (DailyChallenge daily : hero.getDailies().getAll()) daily.active = false;
			Gate gate = new Gate(0, 3);
			gate.heroicEnabled = true;
			hero.completeGate(gate, nodes());
			game.setupWorldMap(true);
		});
		assertTrue(window.dialog() instanceof HeroicCompleteDialog);
		// Exactly one token is added by one heroic completion.
		assertEquals(tokens + 1, (int) window.call(hero::countTotalHeroicTokens));
		assertTrue(window.frameHasDetail());
		window.waitFor("Okay", 60, () -> ((HeroicCompleteDialog) window.dialog()).yesButton.isVisible());
		window.tap("Okay");
		assertTrue(window.dialog() instanceof RewardDialog); // the chest with the gold and the token
		// The chest after the heroic dialog pays 30 gold into the counter.
		openChest(30);
	}

	@Test
	public void ratingPaysTwentyFive() {
		window.run(() -> {
			hero.getReviewState().pendingShow = true; // stage 7 complete
			game.setupWorldMap(true);
		});
		assertTrue(window.dialog() instanceof RateDialog);
		int gold = window.call(hero::getMoney);
		// The tap calls onStart on the rating Observer, recorded as "rate", and then pays 25 gold
		// behind a RewardDialog.
		window.tap("Sure!");
		window.waitFor("the reward", 60, () -> window.dialog() instanceof RewardDialog);
		assertEquals(List.of("rate"), opened);
		assertEquals(gold + 25, (int) window.call(hero::getMoney));
		assertTrue(window.call(() -> hero.getReviewState().done));
	}

	@Test
	public void sharingPaysThirtyFive() {
		int gold = window.call(hero::getMoney);
		// The button is read by reflection from the share panel; the tap reaches onEvent, recorded
		// as "twitter", and pays 35 gold.
		window.tap((Actor) field(game.uiStage.tutorialActor.sharePanel, "twitterButton"));
		window.waitFor("the reward", 60, () -> window.dialog() instanceof RewardDialog);
		assertEquals(List.of("twitter"), opened);
		assertEquals(gold + 35, (int) window.call(hero::getMoney));
	}

	@Test
	public void gemGateShowsItsCountAndHints() {
		MapNode node = window.call(() -> {
			for (MapNode each : nodes().getAllNodes()) if (each.isStoneLocked()) return each;
			return null;
		});
		int map = node.getGate().index;
		window.run(() -> {
			for (DailyChallenge daily : hero.getDailies().getAll()) daily.active = false;
			hero.completeGate(new Gate(0, map - 1), nodes()); // too few gems to open the next
			game.setupWorldMap(true);
		});
		assertTrue(window.dialog() instanceof GemHintDialog);
		window.closeDialogs();
		// The map is scrolled by the button's stage x minus 640, which puts the button at stage x
		// 640; a button at 1500 lowers scrollX by 860.
		window.run(() -> game.uiStage.tutorialActor.scrollX -= node.levelButtonLink.localToStageCoordinates(new Vector2()).x - 640);
		window.frames(1); // the node scrolled into view
		window.tap(node.levelButtonLink); // the gate tapped says the same
		assertTrue(window.dialog() instanceof GemHintDialog);
		// The label reads owned stones, a slash, then the lock's total, for example "3/5".
		assertEquals(hero.countTotalStones() + "/" + node.stoneLock.totalRequired,
				window.call(() -> ((GemHintDialog) window.dialog()).countLabel.getText().toString()));
		window.tap("How?");
		// Each of the three hint pages must draw something before its Okay is tapped; after the
		// third, the count dialog is back.
		for (int page = 0; page < 3; page++) {
			assertTrue(window.frameHasDetail());
			window.tap("Okay"); // three pages of hints
		}
		assertTrue(window.dialog() instanceof GemHintDialog);
		window.tap("Okay");
		assertNull(window.dialog());

		window.run(() -> {
			hero.completeGate(new Gate(0, map - 1), nodes(), true, true); // the gate opens
			game.setupWorldMap(true);
		});
		assertTrue(window.dialog() instanceof GemgateUnlockedDialog);
	}

	@Test
	public void reachingTheLastStageSaysMoreToCome() {
		window.run(() -> {
			// Marking the first unreleased map as reached is enough for setupWorldMap to show the
			// closing notice.
			hero.getStageState(Hero.FIRST_UNRELEASED_MAP).reached = true;
			game.setupWorldMap(true);
		});
		MoreToComeDialog dialog = (MoreToComeDialog) window.dialog();
		window.waitFor("Okay", 60, () -> dialog.yesButton.isVisible());
		window.tap("Okay");
		assertNull(window.dialog());
		// The flag is set once the dialog is dismissed.
		assertTrue(window.call(() -> hero.getHintState().moreComingDialogShown));
	}

	@Test
	public void feedbackGoesOutByMail() {
		// The dialog is shown directly through showPanel, with no menu in between.
		window.run(() -> game.uiStage.showPanel(new FeedbackDialog(game.gameContext, game.uiStage.getViewport(),
				game.gameContext.getStore(), game.uiStage, game)));
		window.tap("Too Hard");
		assertEquals(List.of("mail -1-Hard-"), opened);
		assertNull(window.dialog());
	}

	@Test
	public void grantedSkillIsTaughtAndShown() {
		// Acting once with a delta of 0 teaches skill 5 and raises the skill banner as the open
		// dialog.
		window.run(() -> new GrantSkillAction(game, game.uiStage).setSkillId(5).act(0));
		LevelUpPopup popup = game.uiStage.skillBanner;
		assertEquals(popup, window.dialog());
		assertTrue(window.call(() -> hero.getSkills().get(5).upgradesAchieved > 0));
		Actor content = field(popup, "contentTable");
		// The content only becomes touchable once its flash ends, so tapping Done earlier would
		// not reach the button.
		window.waitFor("the flash to end", 60, () -> content.isTouchable());
		window.tap("Done");
		assertNull(window.dialog());
	}
}
