/*
 * Stage that runs the out-of-level flow and starts levels. The constructor builds every dialog
 * once. The dialogs are shown through a ScreenManager, which holds a single current panel. Picking
 * a gate with setGate sets startPending, and act shows the result panel once no panel is current.
 * enterGate then picks between the out-of-lives panel, a direct start, or the roulette. retryLevel
 * leads to openLevel and then startLevel, which resolves the map path, hands loading to the
 * cutscene controller and adds a fresh fade-in. Any child of rootGroup counts as pending work for
 * isBusy and back handling.
 */
package com.dorsavo.raven.item;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ArmorCollectDialog;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.raven.n.dialog.ContinueDialog;
import com.dorsavo.raven.n.dialog.DebugMenu;
import com.dorsavo.raven.n.dialog.GemHintDialog;
import com.dorsavo.raven.n.dialog.GemgateUnlockedDialog;
import com.dorsavo.raven.n.dialog.GiveUpDialog;
import com.dorsavo.raven.n.dialog.HeroicRouletteDialog;
import com.dorsavo.raven.n.dialog.MoreToComeDialog;
import com.dorsavo.raven.n.dialog.OutOfLivesDialog;
import com.dorsavo.raven.n.dialog.PauseDialog;
import com.dorsavo.raven.n.dialog.QuitDialog;
import com.dorsavo.raven.n.dialog.RateDialog;
import com.dorsavo.raven.n.dialog.RetryDialog;
import com.dorsavo.raven.n.dialog.ScreenManager;
import com.dorsavo.raven.n.dialog.SlideHintDialog;
import com.dorsavo.raven.n.dialog.UnspentStarsDialog;
import com.dorsavo.raven.screens.beta.BetaRewardDialog;
import com.dorsavo.raven.screens.beta.BetaWelcomeDialog;
import com.dorsavo.raven.screens.beta.ExpiredBetaDialog;
import com.dorsavo.raven.screens.beta.FeedbackDialog;
import com.dorsavo.raven.ui.daily.RewardDialog;
import com.dorsavo.raven.ui.settings.SettingsDialog;
import com.dorsavo.raven.item.effect.BuyXDialog;
import com.dorsavo.raven.item.effect.GameContext;
import com.dorsavo.raven.item.effect.SpendType;
import com.dorsavo.raven.hud2.HudBar;
import com.dorsavo.raven.hud3.PowerUpButton;
import com.dorsavo.raven.skills.upgrade.ExpResultsDialog;
import com.dorsavo.raven.skills.upgrade.LevelUpPopup;
import com.dorsavo.raven.skills.upgrade.SkillUpgradeScreen;
import com.dorsavo.raven.store.StorePanel;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.MapNode;
import com.dorsavo.raven.worldmap.WorldMapStage;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.level2.LevelConfigs;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.model.StageState;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tint.TintStack;

public final class LevelScreen extends Stage {
	private boolean paused = false;
	public UiAssets game;
	public RavenGame session;
	public GameContext overlay;
	public ScreenManager screenStack;
	public FadeOverlay fadeOutEffect;
	public FadeOverlay fadeInEffect;
	public HudBar feedback;
	private ConfirmDialog skillsTab;
	public ConfirmDialog statsPanel;
	private ConfirmDialog replayPanel;
	private RetryDialog resultPanel;
	public ContinueDialog mapPanel;
	public HeroicRouletteDialog levelPanel;
	private BuyXDialog storyPanel;
	private SkillUpgradeScreen inventoryPanel;
	private ExpResultsDialog statusPanel;
	private OutOfLivesDialog shopPanel;
	public LevelUpPopup skillBanner;
	private SlideHintDialog optionsPanel;
	public StorePanel stonePanel;
	public DebugMenu dailyPanel;
	public SettingsDialog gatePanel;
	public UnspentStarsDialog chatPanel;
	private GemHintDialog scorePanel;
	public GemgateUnlockedDialog tipPanel;
	private RewardDialog gauntletPanel;
	public RateDialog rewardPanel;
	private FeedbackDialog skillPanel;
	public MoreToComeDialog actionPanel;
	private ArmorCollectDialog rankPanel;
	private BetaWelcomeDialog betaWelcomeDialog;
	private ExpiredBetaDialog chestPanel;
	private BetaRewardDialog bonusPanel;
	/**
	 * Fills the stage; any child at all makes hasPendingActions, and so isBusy, report true.
	 */
	public Table rootGroup = new Table();
	/**
	 * When set, act exits the app once fadeOutEffect reports complete.
	 */
	public boolean exitOnFinish = false;
	public Gate gate;
	/**
	 * Set by setGate and consumed by act, which shows resultPanel on the first frame with no
	 * current panel.
	 */
	public boolean startPending = false;
	public LevelConfigs levelMeta;
	public WorldMapStage tutorialActor;

	public LevelScreen(Viewport paramViewport, UiAssets paramAssets, RavenGame paramSession,
			SpriteBatch paramBatch, TintStack paramTint) {
		super(paramViewport, paramBatch);

		this.game = paramAssets;
		this.session = paramSession;
		this.overlay = new GameContext(paramSession, this);
		// The panel stack and both fades share one solid white patch, which FadeOverlay tints with
		// its own color.
		this.screenStack = new ScreenManager(paramViewport, paramAssets.solidWhitePatch);
		this.rootGroup.setFillParent(true);
		this.fadeOutEffect = new FadeOverlay(paramViewport, paramAssets.solidWhitePatch);
		this.fadeInEffect = new FadeOverlay(paramViewport, paramAssets.solidWhitePatch);
		// The fade-in takes 0.5s, twice the default 0.25s that fadeOutEffect keeps.
		this.fadeInEffect.fadeDuration = 0.5F;
		this.feedback = new HudBar(paramAssets, paramSession, this);
		this.skillsTab = new GiveUpDialog(paramAssets, getViewport(), paramTint, paramSession, this);
		this.statsPanel = new PauseDialog(paramAssets, getViewport(), paramTint, paramSession, this);
		this.replayPanel = new QuitDialog(paramAssets, getViewport(), paramTint, this);
		this.resultPanel = new RetryDialog(paramAssets, getViewport(), paramTint, paramSession.gamerState, this);
		this.mapPanel = new ContinueDialog(paramAssets, getViewport(), paramTint, this, paramSession);
		this.levelPanel = new HeroicRouletteDialog(paramAssets, getViewport(), paramTint, paramSession.gamerState, this, paramSession);
		this.storyPanel = new BuyXDialog(paramAssets, getViewport(), paramTint, paramSession.gamerState, this);
		this.inventoryPanel = new SkillUpgradeScreen(paramAssets, getViewport(), paramTint, paramSession, this);
		this.statusPanel = new ExpResultsDialog(paramAssets, getViewport(), paramTint, paramSession);
		this.shopPanel = new OutOfLivesDialog(paramAssets, paramViewport, paramTint, paramSession, this);
		this.skillBanner = new LevelUpPopup(paramAssets, 350.0F, paramViewport, paramTint, paramSession, "NEW SKILL!", null);
		this.optionsPanel = new SlideHintDialog(paramAssets, paramViewport, paramTint, paramSession);
		this.stonePanel = new StorePanel(paramAssets, paramViewport, paramTint, paramSession, this);
		this.dailyPanel = new DebugMenu(paramAssets, paramViewport, paramTint, paramSession, this);
		this.gatePanel = new SettingsDialog(paramAssets, paramViewport, paramTint, paramSession, this);
		this.chatPanel = new UnspentStarsDialog(paramAssets, paramViewport, paramTint, this);
		this.scorePanel = new GemHintDialog(paramAssets, paramViewport, paramTint, paramSession, this);
		this.tipPanel = new GemgateUnlockedDialog(paramAssets, paramViewport, paramTint);
		this.gauntletPanel = new RewardDialog(paramAssets, paramViewport, paramTint, this.feedback, paramSession.gamerState, this);
		this.rewardPanel = new RateDialog(paramAssets, paramViewport, paramTint, paramSession, this);
		this.skillPanel = new FeedbackDialog(paramAssets, paramViewport, paramTint, this, paramSession);
		this.actionPanel = new MoreToComeDialog(paramAssets, paramViewport, paramTint);
		this.rankPanel = new ArmorCollectDialog(paramAssets, paramViewport, paramTint, paramSession.gamerState);
		this.betaWelcomeDialog = new BetaWelcomeDialog(paramAssets, paramViewport, paramTint);
		this.chestPanel = new ExpiredBetaDialog(paramAssets, paramViewport, paramTint);
		this.bonusPanel = new BetaRewardDialog(paramAssets, paramViewport, paramTint, paramSession);
		// Children draw in insertion order, so panels on screenStack appear above anything in
		// rootGroup.
		addActor(this.rootGroup);
		addActor(this.screenStack);
		// Read once here; enterGate and openLevel both look up gate metadata from it.
		this.levelMeta = LevelConfigs.load("data/levelMetaData.json");
	}

	/**
	 * Records leaving the level, then queues the status panel. The hint panel is queued only if
	 * updateHint set hintShown and the player's settings allow hints.
	 */
	public final void exitLevel() {
		session.gamerState.leaveLevel(this.session.level);
		this.screenStack.show(this.statusPanel);
		this.optionsPanel.updateHint();
		if (this.optionsPanel.hintShown && this.session.gamerState.getGameSettings().showHints) {
			this.screenStack.show(this.optionsPanel);
		}
	}
	public final void showResults(boolean resetScroll) {
		if (resetScroll) {
			this.stonePanel.scrollToTop();
		}
		this.screenStack.show(this.stonePanel);
	}
	public final void showInventory() {
		this.screenStack.show(this.inventoryPanel);
	}
	public final void showMain() {
		showPanel(this.statsPanel);
	}
	public final void showShop() {
		this.screenStack.show(this.gauntletPanel);
	}
	public final void showOptions() {
		this.screenStack.show(this.rankPanel);
	}

	/**
	 * Requires gate to be set already. With 0 lives, the out-of-lives panel shows unless this gate
	 * is the active daily, which still plays. With hideSpinner set, slot 0's bonus is taken and
	 * the level starts at once. Otherwise the roulette is filled in for this gate and shown.
	 */
	public final void enterGate() {
		if (this.session.gamerState.getLives() <= 0
				&& !this.session.gamerState.getDailies().isActiveDaily(this.gate)) {
			showPanel(this.shopPanel);
		} else if (this.session.settings.hideSpinner) {
			// Skip the roulette and take the first slot's bonus directly
			HeroicRouletteDialog localLevelPanel = levelPanel;
			// The slot index is narrowed to short to match selectedBonus.
			PowerUpButton.SpinnerSlot localStripe = (PowerUpButton.SpinnerSlot) localLevelPanel.spinner.spinner.slots.get(0);
			localLevelPanel.selectedBonus = ((short) localStripe.index);

			retryLevel();
		} else {
			HeroicRouletteDialog localLevelPanel = levelPanel;
			LevelMeta localStageConfig = levelMeta.getGateMeta(gate);
			localLevelPanel.stage = (localStageConfig);
			localLevelPanel.updateTitle();

			// Gauntlets hide the rewards and show the best mark. Normal stages show diamonds if
			// any were earned, otherwise stars: bestDiamonds 2 gives setStars(2, true), while 0
			// diamonds and 3 stars give setStars(3, false).
			if (localStageConfig.isGauntlet()) {
				localLevelPanel.rewardsWidget.setVisible(false);
				localLevelPanel.spinnerWidget.setCounter(localLevelPanel.gameState.getGauntletState(localStageConfig.getGauntletNumber()).bestMark);
			} else {
				StageState stageState = localLevelPanel.gameState.getStageState(localStageConfig.getMapNumber());
				localLevelPanel.rewardsWidget.setVisible(true);
				if (stageState.bestDiamonds > 0)
					localLevelPanel.spinnerWidget.setStars(stageState.bestDiamonds, true);
				else {
					localLevelPanel.spinnerWidget.setStars(stageState.bestStars, false);
				}
			}
			showPanel(this.levelPanel);
		}
	}

	public final boolean isHintVisible() {
		// Identity lookup; no child is null, so a null tutorialActor reads as not visible.
		return rootGroup.getChildren().contains(tutorialActor, true);
	}

	public final boolean isBusy() {
		// Busy means rootGroup holds a child or a panel is open.
		return hasPendingActions() || this.screenStack.hasCurrent();
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final boolean hasPendingActions() {
		return this.rootGroup.getChildren().size != 0;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		// Block input on the tutorial actor while a dialog is open
		if (tutorialActor != null) {
			if (this.screenStack.hasCurrent())
				tutorialActor.setTouchable(Touchable.disabled);
			else {
				tutorialActor.setTouchable(Touchable.enabled);
			}
		}
		// The flag is cleared before showing, so the result panel appears once and never stacks on
		// top of another open panel.
		if (this.startPending && !this.screenStack.hasCurrent()) {
			this.startPending = false;
			showPanel(this.resultPanel);
		}

		if (this.exitOnFinish) {
			if (this.fadeOutEffect.isComplete())
				Gdx.app.exit();
		}
	}

	/**
	 * When idle, back opens the pause dialog. When the tutorial is visible and no panel is open,
	 * it asks to quit. Otherwise it dismisses the current panel, which does nothing when busyness
	 * comes only from rootGroup children.
	 */
	public final void onBackPressed() {
		if (!isBusy())
			showMain();
		else {
			if ((isHintVisible()) && (!this.screenStack.hasCurrent()))
				showPanel(replayPanel);
			else {
				BasePanel localStageDialog = screenStack.current;
				if (localStageDialog != null)
					localStageDialog.dismiss();
			}
		}
	}

	public final void setGate(Gate gate) {
		// The gate takes effect on the next act with no open panel, not here.
		this.startPending = true;

		this.gate = gate;
	}

	/**
	 * Costs a life unless the gate is the active daily. Type 0 uses the chunk source when chunked,
	 * else a numbered map. Type 1 always uses the chunk source. Any other type passes a null path
	 * on to startLevel.
	 */
	public final void openLevel(Gate gate, int bonus) {
		LevelMeta stageConfig = levelMeta.getGateMeta(gate);

		String str = null;

		this.feedback.setActive(false);
		if (!this.session.gamerState.getDailies().isActiveDaily(gate)) {
			this.session.gamerState.loseLife();
		}

		if (gate.type == 0) {
			if (stageConfig.isChunked()) {
				str = mapPathFor(stageConfig.getChunkMeta()
						.getChunkSource());
			} else {
				// Example: gate.index 3 gives "data/maps/Map3.map".
				str = "data/maps/Map" + gate.index + ".map";
			}
		} else if (gate.type == 1) {
			str = mapPathFor(stageConfig.getChunkMeta()
					.getChunkSource());
		}

		startLevel(str, stageConfig, bonus, gate);
	}

	/**
	 * Example: chunk source "intro" gives "data/maps/intro.map".
	 */
	public static String mapPathFor(String chunkSource) {
		return "data/maps/" + chunkSource + ".map";
	}

	public final void startLevel(String mapPath, LevelMeta meta, int bonus, Gate gate) {
		Gdx.app.log("Playing level", mapPath);

		RavenGame paramLevel = this.session;
		// The default map path is set first, and music and the pool are cleared, before anything
		// loads.
		paramLevel.gameScreenRenderer.defaultMapPath = mapPath;
		paramLevel.gameContext.music.fadeOutAll();
		paramLevel.gameContext.pool.clear();

		// Development aid: write an empty map file when the level has none yet
		if (paramLevel.settings.autoCreateMissingLevels) {
			int offsetX = paramLevel.cameraOffsetX;
			int offsetY = paramLevel.cameraOffsetY;
			int bufferSize = RavenGame.MAX_STREAM_BUFFER;
			int chunkSize = RavenGame.STREAM_CHUNK_SIZE;
			Grid tileSet = paramLevel.tileTypes;
			UiAssets assets = paramLevel.gameContext;

			FileHandle file = Gdx.files.local(mapPath);
			boolean exists = file.exists();
			// Runs only when the setting is on and no local file exists at the path. It then
			// builds an empty Level from the session's camera offsets, stream sizes and tile grid,
			// and saves it there.
			if (!exists) {
				Level level = new Level(offsetX, offsetY, bufferSize, chunkSize, tileSet, assets);
				level.loadStage(new StageData(meta, null, bufferSize, chunkSize));
				level.saveProgress(file);
				Gdx.app.log("FILE", "Created new file: " + mapPath);
			}
		}

		// The fade-in is rewound and then added. addActor first detaches the actor from its
		// current parent, so repeated starts move it to the top instead of duplicating it.
		paramLevel.cutsceneController.loadLevel(meta, mapPath, bonus, gate);
		this.fadeInEffect.reset();
		addActor(this.fadeInEffect);
	}

	public final void retryLevel() {
		// Copies the roulette's chosen bonus into the engine before reopening; -1 is passed on as
		// the bonus argument.
		this.session.level.engine.equippedSlot = this.levelPanel.selectedBonus;
		openLevel(this.gate, -1);
	}

	public final void showStory(SpendType source) {
		this.storyPanel.select(source);
		showPanel(this.storyPanel);
	}

	public final void showPanel(BasePanel dialog) {
		this.screenStack.show(dialog);
	}

	public final void updateStoneCount(MapNode node) {
		GemHintDialog scoreDialog = this.scorePanel;
		// The label reads owned over required; 7 owned of 12 required shows "7/12".
		int totalRequired = node.stoneLock.totalRequired;
		int countTotalStones = scoreDialog.gameState.gamerState.countTotalStones();
		scoreDialog.countLabel.setText(countTotalStones + "/" + totalRequired);
		showPanel(this.scorePanel);
	}

	@Override
	public final void draw() {
		super.draw();
	}
}
