package com.dorsavo.raven;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.atlas.PackSource;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.alternating.SoundBank;
import com.dorsavo.raven.alternating.SoundGroup;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.callbacks.Callback;
import com.dorsavo.raven.callbacks.ErrorHandler;
import com.dorsavo.raven.callbacks.Observer;
import com.dorsavo.raven.callbacks.Player;
import com.dorsavo.raven.controls.GameHud;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.raven.editor.EditorHelp;
import com.dorsavo.raven.editor.EditorToolbar;
import com.dorsavo.raven.editor.MapEditorScreen;
import com.dorsavo.raven.entity2.LayerRendererSwitch;
import com.dorsavo.raven.input.GameController;
import com.dorsavo.raven.input.ProfilerOverlay;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.lighting.CompositeRenderer;
import com.dorsavo.raven.lighting.LightRenderer;
import com.dorsavo.raven.loot.ItemProvider;
import com.dorsavo.raven.maps.MapAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.ProfileLoader;
import com.dorsavo.raven.model.PurchaseHandler;
import com.dorsavo.raven.model.SettingsApplier;
import com.dorsavo.raven.n.loading.LoadingOverlay;
import com.dorsavo.raven.physics.CameraController;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.settings.Settings;
import com.dorsavo.raven.shader.ColorEffects;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.state.settings.GameSettings;
import com.dorsavo.raven.state.settings.SettingsLoader;
import com.dorsavo.raven.stream.StreamingController;
import com.dorsavo.raven.world.SceneDirector;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.MapNode;
import com.dorsavo.raven.worldmap.WorldMap;
import com.dorsavo.raven.worldmap.WorldMapStage;

/**
 * The game: the libGDX ApplicationListener that the launcher (Android or desktop) runs. It holds
 * the player profile, the level, the menus and the platform services handed in by the launcher.
 */
public final class RavenGame implements ApplicationListener {

	/** Size of the virtual screen everything is laid out in. */
	public static final int VIRTUAL_WIDTH = 1280;
	public static final int VIRTUAL_HEIGHT = 720;

	/**
	 * Size of a level map in tiles. The width must stay below 32767 (StageData stores it as a
	 * short); the height is the number of tile rows, which the chunk painters copy per column.
	 */
	public static final int MAP_WIDTH = 32000;
	public static final int MAP_HEIGHT = 32;
	public static final int MAX_STREAM_BUFFER = MAP_WIDTH;
	public static final int STREAM_CHUNK_SIZE = MAP_HEIGHT;

	/** The player profile. Replaced when a profile is loaded or reset. */
	public Hero gamerState;
	public Level level;

	/** Editor and developer settings (settings.Settings.load). options is the same object. */
	public Settings settings;
	public Settings options;

	/** Platform services handed in by the launcher. */
	public ItemProvider storeInterface;
	/** Share and rate-in-store handler; ratingService is the same object. */
	public Observer platform;
	public Observer ratingService;
	public ErrorHandler platformInterface;
	/** Saved games (sign-in and cloud save). */
	public Player lifecycleHook;

	public SettingsApplier tutorialController;
	/** The input controller; controller is the same object. */
	public GameController worldMapScreen;
	public GameController controller;
	public LevelScreen uiStage;
	public UiAssets gameContext;
	public LevelLoader cutsceneController;
	public MapEditorScreen gameScreenRenderer;

	/** Tile size in pixels, handed to the level's tile layers. */
	public int cameraOffsetX = 32;
	public int cameraOffsetY = 32;

	public Grid tileTypes;
	public Profiler hudLayout;
	public LayerRendererSwitch levelRenderer;
	public CameraController cameraController;
	public BackgroundLayers particleSystems;
	public ScreenBounds tileSheetLoader;
	public GameHud hudController;
	public com.dorsavo.raven.effects.Player player;
	/** Level tracker; progress is the same object. */
	public SceneDirector questTracker;
	public SceneDirector progress;
	public FloatingTextureRenderer backgroundRenderer;
	public ColorEffects hud;
	public OrthographicCamera camera;

	public RavenGame(ErrorHandler platformInterface, ItemProvider storeInterface, Observer platform,
			Player lifecycleHook) {
		this.platformInterface = platformInterface;
		this.storeInterface = storeInterface;
		this.platform = platform;
		this.ratingService = platform;
		this.lifecycleHook = lifecycleHook;
	}

	// START-UP

	/** The virtual 1280x720 screen, stretched over the window. */
	private Viewport viewport;
	private SpriteBatch batch;
	/** Loads the game's assets behind the loading screen. */
	private MapAssets mapAssets;
	/** Shown until the assets are loaded and the saved game has arrived (or failed); then null. */
	private LoadingOverlay loadingScreen;
	/** The local file localState.data: sound volume and the last loading time. */
	private GameSettings localState;
	/** Whether gamerState was read from the saved game (rather than made new). */
	private boolean profileFromSave;

	/**
	 * Loads the settings and shows the loading screen, which then waits for the assets and the
	 * saved game; render builds the game once both are there.
	 */
	@Override
	public void create() {
		settings = Settings.load();
		options = settings;
		localState = SettingsLoader.load();

		viewport = new StretchViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		batch = new SpriteBatch();

		// The bar takes as long as the last loading did; the smash plays at the saved volume.
		loadingScreen = new LoadingOverlay(viewport, batch, localState.getLastLoadingDuration(),
				localState.getSoundVolume(), lifecycleHook);
		loadingScreen.setActive(true);

		// A saved game that arrives after the game is built replaces a profile made new.
		lifecycleHook.setListener(new Callback() {
			@Override
			public void onComplete() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (uiStage != null && !profileFromSave) {
							loadProfile();
							buildGame();
						}
					}
				});
			}
		});

		mapAssets = new MapAssets();
		queueAssets();
	}

	/** Queues every asset that UiAssets takes from the asset manager. */
	private void queueAssets() {
		mapAssets.load("ui/DaysOne28.fnt", BitmapFont.class);
		mapAssets.load("ui/DaysOne42.fnt", BitmapFont.class);
		mapAssets.load("ui/Prototype64.fnt", BitmapFont.class);
		mapAssets.load("ui/MetalPrototype72.fnt", BitmapFont.class);
		mapAssets.load("data/atlas/raven-game.atlas", TextureAtlas.class);
		for (int map = 1; map <= MapAssets.mapCount; map++) {
			mapAssets.load(MapAssets.mapPath(map), Texture.class, MapAssets.linearFilterParams());
		}
		mapAssets.load("ui/worldMapScene_shadow.png", Texture.class, MapAssets.linearFilterParams());
		// The tile sheets named by the tile sheet project (AtlasPacker.loadTextures takes them).
		for (PackSource source : new AtlasPacker("data/tileSheetMetaData.json").settings.files) {
			mapAssets.load(source.targetFilePath, Texture.class);
		}
		// The sounds of the sound bank (SoundBank.load takes them).
		SoundBank bank = new SoundBank((byte) 0);
		for (TimedTask sound : bank.sounds) {
			mapAssets.load(sound.name, Sound.class);
		}
		for (SoundGroup group : bank.soundGroups) {
			for (int i = 0; i < group.variantCount; i++) {
				mapAssets.load(group.variantPath(i), Sound.class);
			}
		}
	}

	/**
	 * Reads the profile from the saved game, or makes a new one when there is none, and applies
	 * the store's earlier purchases to it.
	 */
	private void loadProfile() {
		profileFromSave = lifecycleHook.isPlaying();
		String saved = profileFromSave ? lifecycleHook.getName() : null;
		gamerState = ProfileLoader.loadProfile(saved == null ? "" : saved);

		PurchaseHandler purchases = gamerState.getPurchaseApplicator();
		storeInterface.browse(purchases, purchases);
	}

	/**
	 * Builds the level world the menus and the input controller act on: the tile types, the level
	 * with its player, the level's camera and layers, and the level editor.
	 */
	private void buildLevelWorld() {
		tileTypes = new Grid();
		BinaryFileIO.read(Gdx.files.internal("data/TileTypes1.dat"), tileTypes);
		level = new Level(cameraOffsetX, cameraOffsetY, MAX_STREAM_BUFFER, STREAM_CHUNK_SIZE, tileTypes, gameContext);
		player = new com.dorsavo.raven.effects.Player(level.engine);
		level.engine.state = player;

		camera = new OrthographicCamera();
		Viewport levelViewport = new StretchViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);
		tileSheetLoader = new ScreenBounds(levelViewport);
		LayerStack layers = new LayerStack(level, gameContext.tileSheet, tileSheetLoader);
		levelRenderer = new LayerRendererSwitch(level.gateStones, tileSheetLoader, layers);
		StreamingController streaming = new StreamingController(level, layers, levelRenderer,
				new CompositeRenderer(tileSheetLoader, level.rewardTracker, level.tileSystem), level.spawner);
		// The editor's grids are the map's size in tiles, with cells of the tile size.
		gameScreenRenderer = new MapEditorScreen(this, MAP_WIDTH, MAP_HEIGHT, cameraOffsetX, cameraOffsetY, level,
				streaming, VIRTUAL_WIDTH, VIRTUAL_HEIGHT, tileSheetLoader);
		hud = new ColorEffects(batch, gameContext.getStore());
		cameraController = new CameraController(camera, level.engine.momentum);

		// What the editor reads from its first update and its first opening on.
		MapEditorScreen editor = gameScreenRenderer;
		editor.hud = gameContext;
		editor.stage = tileSheetLoader;
		editor.tileLayers = layers;
		editor.tileTypes = tileTypes;
		editor.viewport = levelViewport;
		editor.lightRenderer = new LightRenderer(gameContext, camera, level, levelRenderer, tileSheetLoader);
		editor.helpText = new EditorHelp(gameContext, camera);
		editor.stonePainter.camera = cameraController;
		editor.tileLibrary.setup(tileTypes, gameContext.tileSheet);
	}

	/** Builds the menus, the input controller and the world map for the current profile, and shows the map. */
	private void buildGame() {
		if (uiStage != null) {
			uiStage.dispose();
		}
		uiStage = new LevelScreen(viewport, gameContext, this, batch, gameContext.getStore());
		// The input controller installs its gameplay chain, which offers every event to uiStage.
		// Touches map from this screen to the level's view (the editor's viewport).
		Viewport levelViewport = gameScreenRenderer.viewport;
		worldMapScreen = new GameController(gameScreenRenderer.inputMultiplexer,
				new ProfilerOverlay(this, viewport, gameContext), uiStage,
				new EditorToolbar(viewport, gameContext, gameScreenRenderer), player, level, this,
				gameScreenRenderer, viewport, levelViewport);
		controller = worldMapScreen;
		// The level's HUD: its touch glow maps touches from the menu screen to the level's view.
		hudController = new GameHud(gameContext, worldMapScreen.cameraController, level);
		worldMapScreen.hudController.ui = hudController.stoneField;
		hudController.glowTimer.startTween = viewport;
		hudController.glowTimer.endTween = levelViewport;
		hudController.rowBoard.x = VIRTUAL_WIDTH;
		hudController.rowBoard.y = VIRTUAL_HEIGHT;
		WorldMapStage worldMap = new WorldMapStage(gameContext, this, viewport, uiStage, uiStage.feedback);
		uiStage.tutorialActor = worldMap;
		tutorialController = new SettingsApplier(this, uiStage, gameContext);
		cutsceneController = new LevelLoader(this, uiStage);

		// The profile's own sound, music, hint and share settings.
		tutorialController.applySoundVolume();
		tutorialController.applyMusicVolume();
		tutorialController.applyHints();
		tutorialController.applyShareButtons();

		setupWorldMap(false);
		uiStage.setKeyboardFocus(worldMap);

		// Ready to be told of a saved game that arrives from now on.
		lifecycleHook.prepare();
	}

	/**
	 * Ends the loading screen and builds the game. The loading time and the sound volume are
	 * kept in localState.data for the next start.
	 */
	private void finishLoading() {
		loadingScreen.endMillis = System.currentTimeMillis();
		loadProfile();
		buildLevelWorld();
		buildGame();

		localState.setLastLoadingDuration((loadingScreen.endMillis - loadingScreen.startMillis) / 1000f);
		localState.setSoundVolume(gamerState.getGameSettings().soundVolume);
		Gdx.files.local("localState.data").writeString(
				Base64Coder.encodeString(new Json().toJson(localState)), false);

		loadingScreen.dispose();
		loadingScreen = null;
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height, true);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (loadingScreen != null) {
			// Once the assets are in, the bar runs up to 100%; the game is built when the loading
			// screen stops waiting for the saved game (loaded, failed, or waited 10 s).
			if (gameContext == null && mapAssets.update()) {
				gameContext = new UiAssets(settings, mapAssets);
				loadingScreen.loaded = true;
			}
			if (loadingScreen.isReady() && loadingScreen.hasFailed()) {
				finishLoading();
			} else {
				loadingScreen.act(delta);
				loadingScreen.draw();
				return;
			}
		}

		gameContext.music.update(delta);
		uiStage.act(delta);
		uiStage.draw();
	}

	/** Going to the background: the profile is saved. */
	@Override
	public void pause() {
		if (gamerState != null) {
			saveGame(false);
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (loadingScreen != null) {
			loadingScreen.dispose();
		}
		if (uiStage != null) {
			uiStage.dispose();
		}
		mapAssets.dispose();
		batch.dispose();
	}

	/**
	 * Shows the world map: stone gates earned since are opened, the nodes and clouds follow the
	 * profile (animateUnlocks animates nodes unlocked since), the selected gate's node is
	 * selected, dailies whose cooldown is over start, and a queued notice is shown.
	 */
	public void setupWorldMap(boolean animateUnlocks) {
		WorldMapStage worldMap = uiStage.tutorialActor;
		WorldMap nodes = worldMap.nodeController;
		Hero hero = gamerState;

		hero.updateUnlockedStoneGates(nodes.nodes);
		nodes.refreshNodes(animateUnlocks);
		worldMap.settleClouds();
		Gate selected = hero.getSelectedGate();
		MapNode selectedNode = nodes.nodes.findNodeForMap(1);
		for (MapNode node : nodes.nodes.getAllNodes()) {
			Gate gate = node.getGate();
			worldMap.revealNode(node, gate.isGauntlet() ? hero.getGauntletState(gate) : hero.getStageState(gate.index));
			if (gate.type == selected.type && gate.index == selected.index) {
				selectedNode = node;
			}
		}
		nodes.selectNode(selectedNode);
		worldMap.scrollX = hero.getWorldMapXOffset();
		if (!uiStage.isHintVisible()) {
			uiStage.rootGroup.addActor(worldMap);
		}

		for (DailyChallenge daily : hero.getDailies().getAll()) {
			if (!daily.active && daily.timerReady()) {
				daily.activate();
			}
		}

		if (hero.isStoneGateUnlockedDialogQueued()) {
			hero.setStoneGateUnlockedDialogQueued(false);
			uiStage.showPanel(uiStage.tipPanel);
		} else if (hero.showMoreToComeDialog()) {
			hero.moreToComeShown();
			uiStage.showPanel(uiStage.actionPanel);
		} else if (hero.getReviewState().pendingShow) {
			hero.getReviewState().pendingShow = false;
			uiStage.showPanel(uiStage.rewardPanel);
		}
	}

	/** True when the level being played is a daily quest. */
	public boolean isDailyActive() {
		return gamerState.getDailies().isActiveDaily(level.currentMapInfo);
	}

	/**
	 * Writes the profile to the saved game, waiting for the write when blocking (as before the
	 * game exits), else in the background. Nothing is written unless the saved game was read,
	 * so an unread saved game is never overwritten.
	 */
	public void saveGame(boolean blocking) {
		if (!lifecycleHook.isPlaying()) {
			return;
		}
		final String data = Base64Coder.encodeString(new Json().toJson(gamerState));
		final long playTime = gamerState.getMsPlayed();
		if (blocking) {
			lifecycleHook.setProperty(data, playTime);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					lifecycleHook.setProperty(data, playTime);
				}
			}).start();
		}
	}

	/**
	 * Starts the level with the power set in the editor settings (beginWithPower, -1 for none) at
	 * beginWithPowerLevel, as a daily quest starts with its bonus.
	 */
	public void beginWithPower() {
		if (settings.beginWithPower != -1) {
			player.comboMeter.comboSkill = settings.beginWithPower;
			level.engine.abilityManager.chosenIndex = settings.beginWithPower;
			level.engine.repeatAction(settings.beginWithPower, settings.beginWithPowerLevel);
		}
	}

	// The level's own steps. RavenGame does not build the level world yet (the level, the player,
	// the input controller and the renderers), so these have nothing to act on.

	public void refreshSkills() {
	}

	public void prepareLevel() {
	}

	public void disposeBackground() {
	}

	public void resetRun() {
	}

	public void refreshHud() {
	}

	public void startRun() {
	}
}
