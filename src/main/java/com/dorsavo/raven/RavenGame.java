package com.dorsavo.raven;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.atlas.PackSource;
import com.dorsavo.atlas.slice.GridSlice;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.spritecutter.StoneSplitter;
import com.dorsavo.spritecutter.TreeCutter;
import com.dorsavo.raven.alternating.SoundBank;
import com.dorsavo.raven.alternating.SoundGroup;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.StarStoneBonus;
import com.dorsavo.raven.callbacks.Callback;
import com.dorsavo.raven.callbacks.ErrorHandler;
import com.dorsavo.raven.callbacks.Observer;
import com.dorsavo.raven.callbacks.Player;
import com.dorsavo.raven.controls.GameHud;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.JumpReachData;
import com.dorsavo.raven.core.TurnClock;
import com.dorsavo.raven.enemy.CollisionHandler;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.raven.editor.EditorHelp;
import com.dorsavo.raven.editor.EditorToolbar;
import com.dorsavo.raven.editor.MapEditorScreen;
import com.dorsavo.raven.entity2.LayerRendererSwitch;
import com.dorsavo.raven.input.GameController;
import com.dorsavo.raven.input.ProfilerOverlay;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.LevelSystems;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.level.convert.LevelConverter;
import com.dorsavo.raven.level.convert.TileRemapper;
import com.dorsavo.raven.level2.LevelMeta;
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
import com.dorsavo.raven.path.PathSet;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.scene.ActionType;
import com.dorsavo.raven.point.PointSeries;
import com.dorsavo.raven.settings.Settings;
import com.dorsavo.raven.spawn.SpawnPoint;
import com.dorsavo.raven.shader.ColorEffects;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.state.settings.GameSettings;
import com.dorsavo.raven.state.settings.SettingsLoader;
import com.dorsavo.raven.stream.StreamingController;
import com.dorsavo.raven.world.Layer;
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
	/** The editor's painter buttons; touches on it go to the painter in use. */
	public EditorToolbar editorToolbar;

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
	/** The level's tile layers and particle renderer. */
	private LevelSystems levelSystems;
	/** Hits of the level's projectiles on its units. */
	private CollisionHandler collisions;
	/** The editor's panel: window pixels with the origin at the window's centre. */
	private final Matrix4 editorPanel = new Matrix4();

	/**
	 * Loads the settings and shows the loading screen, which then waits for the assets and the
	 * saved game; render builds the game once both are there.
	 */
	@Override
	public void create() {
		settings = Settings.load();
		options = settings;
		runBuildTools();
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
		queueAssets(mapAssets);
	}

	/**
	 * The build tools a developer turns on in the editor settings, run before the assets load so
	 * that their output is what loads: the tile sheets packed, the raw stone, star, ice cube and
	 * tree art (under raw/, which does not ship) cut into pieces and their offset groups, and the
	 * jump tables computed.
	 */
	private void runBuildTools() {
		if (settings.packTextures) {
			new AtlasPacker("data/tileSheetMetaData.json").packTextures();
		}
		if (settings.cutStones) {
			new StoneSplitter().cutStones("stones", "raw/", "stones", "split-stones", "raw/scaled-stones",
					"data/stoneOffsets.json", 25f);
		}
		if (settings.cutStars) {
			new StoneSplitter().cutStones("stars", "raw/", "stars", "split-stars", "raw/scaled-stars",
					"data/starShatterOffsets.json", 25f);
		}
		if (settings.cutIceCube) {
			new StoneSplitter().cutStones("ice cube", "raw/", "iceCube", "split-iceCube", "raw/scaled-iceCube",
					"data/iceCubeOffsets.json", 25f);
		}
		if (settings.cutTrees) {
			new TreeCutter().cutTrees("raw/", "raw/");
		}
		if (settings.precomputeEnvData) {
			JumpReachData.generateAndSave("data/precomputedData.json");
		}
	}

	/** Queues every asset that UiAssets takes from the asset manager. */
	static void queueAssets(MapAssets mapAssets) {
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
		// The hero is set up as the entity factory sets up a unit: its config, then its effects.
		player.setConfig(level.engine.unitSpawner.configFor(EntityType.MAIN_CHAR));
		player.setEffectFactory(new ParachuteFactory(gameContext));
		player.orbs.packedTexture = gameContext.findSprite("projectiles/shuriken");
		player.orbs.font = gameContext.smallFont;
		player.orbs.panel = gameContext.darkPatch;
		level.engine.player = player;
		level.engine.sounds = gameContext.effects;
		collisions = new CollisionHandler(level.engine);
		hudLayout = new Profiler();
		backgroundRenderer = new FloatingTextureRenderer(gameContext, level);

		camera = new OrthographicCamera();
		Viewport levelViewport = new StretchViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, camera);
		levelViewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		tileSheetLoader = new ScreenBounds(levelViewport);
		levelSystems = new LevelSystems(level, gameContext, tileSheetLoader);
		LayerStack layers = levelSystems.spawnedMobs;
		levelRenderer = new LayerRendererSwitch(level.gateStones, tileSheetLoader, layers);
		CompositeRenderer shadows = new CompositeRenderer(tileSheetLoader, level.rewardTracker, level.tileSystem);
		StreamingController streaming = new StreamingController(level, layers, levelRenderer, shadows, level.spawner);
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
		// The streaming switch picks the light map's shape renderer too.
		editor.lightRenderer.pathRenderer = shadows;
		editor.helpText = new EditorHelp(gameContext, camera);
		editor.stonePainter.camera = cameraController;
		editor.tileLibrary.setup(tileTypes, gameContext.tileSheet);
		// The board's windows on the first sheet (the relative brush reads the sheet's width there).
		editor.tileLibrary.pairings = GridSlice.slice(gameContext.tileSheetData, editor.tileLibrary.gridColumns,
				editor.tileLibrary.gridRows).first();
		// The jump simulator's world and its reach grid read the tile types.
		editor.editorState.worldConfig = tileTypes;
		editor.editorState.nodeFactory.reach = tileTypes;
	}

	/** Builds the menus, the input controller and the world map for the current profile, and shows the map. */
	private void buildGame() {
		if (uiStage != null) {
			uiStage.tutorialActor.dispose();
			uiStage.dispose();
		}
		uiStage = new LevelScreen(viewport, gameContext, this, batch, gameContext.getStore());
		editorToolbar = new EditorToolbar(viewport, gameContext, gameScreenRenderer);
		// The input controller installs its gameplay chain, which offers every event to uiStage.
		// Touches map from this screen to the level's view (the editor's viewport).
		Viewport levelViewport = gameScreenRenderer.viewport;
		worldMapScreen = new GameController(gameScreenRenderer.inputMultiplexer,
				new ProfilerOverlay(this, viewport, gameContext), uiStage,
				editorToolbar, player, level, this,
				gameScreenRenderer, viewport, levelViewport);
		controller = worldMapScreen;
		// The level's HUD: its touch glow maps touches from the menu screen to the level's view.
		hudController = new GameHud(gameContext, worldMapScreen.cameraController, level);
		worldMapScreen.hudController.ui = hudController.stoneField;
		hudController.glowTimer.startTween = viewport;
		hudController.glowTimer.endTween = levelViewport;
		hudController.rowBoard.x = VIRTUAL_WIDTH;
		hudController.rowBoard.y = VIRTUAL_HEIGHT;
		// The level's scenes: drawn on the menu screen, placed through the level's camera.
		questTracker = new SceneDirector(camera, viewport.getCamera(), this, uiStage, gameContext, viewport);
		progress = questTracker;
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
		// Editor settings: every map re-saved by the level's writer (its tile ids moved onto the
		// flattened tile sheets, with the tile types, presets and pairings, when covertTileSheetSizes).
		if (settings.convertLevels) {
			LevelConverter.convertLevels(level, settings.covertTileSheetSizes);
			if (settings.covertTileSheetSizes) {
				TileRemapper remapper = new TileRemapper(gameContext);
				remapper.applyToMap(tileTypes);
				remapper.remapPresets();
				remapper.remapInterchange();
			}
		}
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
		// The level's camera is placed by its controller, so it is not centred here.
		if (gameScreenRenderer != null) {
			gameScreenRenderer.viewport.update(width, height);
		}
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
		int state = worldMapScreen.getState();
		if (state == GameStates.LOADING) {
			cutsceneController.startLevel();
		} else if (level.getStageInfo() != null && !uiStage.isHintVisible()) {
			// A level is on (the world map is not shown). It stands still while a dialog is open,
			// and while the editor is open the editor runs instead.
			if (state == GameStates.EDITING) {
				gameScreenRenderer.update(delta);
				editorToolbar.act(delta);
			} else if (!uiStage.isBusy()) {
				updateLevel(delta);
			}
			drawLevel(state == GameStates.EDITING);
		}
		uiStage.act(delta);
		uiStage.draw();
	}

	// THE LEVEL

	/**
	 * One step of the running level. The time warp runs first: the world moves by turnTime a
	 * frame of TurnClock.frameTime. The streamed rows, the spawns the view reaches (the actors
	 * one screen ahead, the stones at the view's edge), the waypoints the hero nears and a
	 * running fight's events come in, and units a screen behind go; then every sprite moves,
	 * shots hit, particles and flashes fade, the scenes and the HUD run, and the camera follows
	 * the hero. Last the level ends when the hero dies (unless his resolve gets him up) or passes
	 * its end; from then on deathTime or elapsed (and hitCount, a step each) count until a touch
	 * leaves.
	 */
	private void updateLevel(float delta) {
		GameWorld engine = level.engine;
		LevelMeta meta = level.getStageInfo();
		engine.turnClock.update(delta);
		float step = delta * engine.turnTime / TurnClock.frameTime;
		engine.elapsedTime += step;

		StreamingController streaming = gameScreenRenderer.mapSession;
		float left = camera.position.x - VIRTUAL_WIDTH / 2f;
		if (streaming.streaming) {
			streaming.update(left);
		}
		level.spawner.update(camera.position.x, streaming.streaming);
		PointSeries stones = level.getPathing();
		while (!streaming.streaming && stones.count < stones.size()
				&& stones.get(stones.count).getTime() < left + VIRTUAL_WIDTH + cameraOffsetX) {
			// The stones are the stage's stones of colour 1 in order; those collected before stay away.
			int stone = PointSeries.findColumn(engine.tileMap, stones.count);
			if (stone != -1 && !engine.deathQueue.isStoneCollected(stone)) {
				engine.abilityManager.createStoneBonus(stones.points.get(stones.count).position, gameContext,
						engine.tileMap, stone, false);
			}
			stones.count++;
		}
		// The stage's star stones (its star paths, three at most) come in the same way; the hero
		// shatters each into its combo slot, the stars of the results (blue in heroic mode).
		PathSet stars = level.getSpawnTracker();
		while (!streaming.streaming && stars.count < stars.size()
				&& stars.get(stars.count).getTime() < left + VIRTUAL_WIDTH + cameraOffsetX) {
			StarStoneBonus star = new StarStoneBonus(engine, stars.items.get(stars.count), gameContext, stars.count,
					engine.heroic);
			star.frames = engine.abilityManager.goldStarFrames;
			engine.eventLog.add(star);
			stars.count++;
		}
		level.getGateData().update(player.position.x, meta.isGauntlet());
		for (SpawnPoint gate : level.getGateData().spawns) {
			if (gate.isPending()) {
				gate.clearPending();
				questTracker.addLayer(questTracker.mapBuilder.copyFrom(gate));
			}
		}
		// Once a scene starts the death knight's fight, its events come as the hero advances.
		if (level.hudController.finished) {
			level.hudController.spawnUntil(level.hudController.getPosX(), true);
		}

		// Units left a screen behind the view (bodies among them) are out of the level.
		for (com.dorsavo.raven.unit.Actor unit : engine.eventLog.units) {
			if (unit != player && unit.position.x < left - VIRTUAL_WIDTH) {
				unit.remove();
			}
		}
		engine.eventLog.update(step);
		collisions.updateCollisions();
		engine.particles.update(step);
		engine.buffManager.update(step);
		engine.momentum.step(delta);
		hud.blackAndWhiteShader.update(delta);
		hud.adrenalineShader.update(delta);
		hud.adrenalineToBawShader.update(delta);
		// An armor charge that took a hit is spent; a silver armor counter only shakes the view.
		if (player.dodged) {
			player.dodged = false;
			questTracker.addLayer(questTracker.effects);
		}
		if (player.parrying) {
			player.parrying = false;
			questTracker.addLayer(questTracker.hud);
		}
		questTracker.update(delta);
		hudController.update(delta);
		worldMapScreen.pauseMenu.update(delta);
		followHero(delta);

		if (!level.finished && !level.dead) {
			// A hero with resolve (Player.resolve) is not down when wounded to death: the taunt gets
			// him up again and spends it, once a run.
			Layer taunt = questTracker.overlay;
			boolean taunted = questTracker.layers.contains(taunt, true);
			if (!player.isAlive() && !player.isDown() && !taunted) {
				questTracker.addLayer(taunt);
			} else if (!player.isAlive() && (player.isDown() || taunt.current == null && taunt.activeEffects.size == 0)) {
				level.dead = true;
				engine.end();
				questTracker.addLayer(questTracker.tiles);
			} else if (!meta.isGauntlet() && player.position.x > level.getDistance()) {
				level.finished = true;
				level.won = true;
				engine.end();
				questTracker.addLayer(questTracker.objects);
			}
		}
		if (level.finished) {
			level.elapsed += delta;
			level.hitCount++;
		}
		if (level.dead) {
			level.deathTime += delta;
		}
	}

	/**
	 * Places the camera: ahead of the hero and above it by the stage's camera offset (no lower
	 * than the controller's floor), sprung down on fast falls and shaken by the world's momentum.
	 */
	private void followHero(float delta) {
		cameraController.x = player.position.x + VIRTUAL_WIDTH / 2f - 240f;
		cameraController.y = player.position.y + level.getStageInfo().getVerticalCameraOffset();
		cameraController.updateSpring(delta);
	}

	/**
	 * Draws the level through its camera: the sky, the background hills, the tile layers from far
	 * to fore with each layer's free textures, the units and particles between the middle and
	 * front layers, then the light map over it all, with the colour shaders of ColorEffects on.
	 * Each layer is moved by its parallax of the camera's x. The editor then draws its tools over
	 * it; in play the scenes and the HUD are drawn on the menu screen.
	 */
	private void drawLevel(boolean editing) {
		GameWorld engine = level.engine;
		LayerStack layers = gameScreenRenderer.tileLayers;
		gameScreenRenderer.viewport.apply();
		tileSheetLoader.update();
		for (int i = 0; i < StageData.layerCount; i++) {
			level.getLayer(i).getOrigin().x = camera.position.x * layers.getParallax(i);
		}
		layers.updateShadows();
		levelRenderer.update();
		engine.cameraBounds.lightTint.set(backgroundRenderer.lightTint);

		hud.enable();
		backgroundRenderer.render(batch, camera);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (int i = 0; i < 3; i++) {
			particleSystems.drawLayer(batch, camera, i);
		}
		batch.setColor(engine.cameraBounds.lightTint);
		layers.renderFar(batch);
		levelRenderer.drawLayer(batch, 0, false);
		batch.setColor(engine.cameraBounds.lightTint);
		layers.renderBack(batch);
		levelRenderer.drawLayer(batch, 1, false);
		batch.setColor(engine.cameraBounds.lightTint);
		layers.renderMiddle(batch);
		levelRenderer.drawLayer(batch, 2, false);
		levelRenderer.drawLayer(batch, 3, false);
		for (int i = 0; i < 9; i++) {
			engine.eventLog.drawLayer(batch, i);
			// The world's particle system has seven layers (GameWorld).
			if (i < 7) {
				levelSystems.pathDirector.render(batch, i);
			}
		}
		layers.renderFrontFront(batch);
		levelRenderer.drawLayer(batch, 4, false);
		layers.renderFore(batch);
		levelRenderer.drawLayer(batch, 5, false);
		batch.end();

		LightRenderer lights = gameScreenRenderer.lightRenderer;
		gameContext.store.setProjectionMatrix(camera.combined);
		lights.render(batch, true, gameContext.store, tileSheetLoader, true, layers, levelRenderer);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		lights.drawLightMap(batch);
		batch.end();
		hud.disable();

		if (editing) {
			gameScreenRenderer.render(batch, gameContext.store);
			// The painter's own panel and the save flashes, then the painter buttons. The panel is
			// written in window pixels about the centre: x from -400, y up to 240 on 853x480.
			int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
			batch.setProjectionMatrix(editorPanel.setToOrtho2D(-width / 2, -height / 2, width, height));
			batch.begin();
			gameScreenRenderer.renderOverlay(batch);
			batch.end();
			editorToolbar.draw();
			return;
		}
		viewport.apply();
		batch.setProjectionMatrix(viewport.getCamera().combined);
		gameContext.store.setProjectionMatrix(viewport.getCamera().combined);
		questTracker.renderEffects(ActionType.DEFAULT, batch, gameContext.store);
		hudController.draw(batch);
		player.orbs.draw(batch);
		questTracker.renderEffects(ActionType.OVERLAY, batch, gameContext.store);
		questTracker.renderEffects(ActionType.TEXT, batch, gameContext.store);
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
		// Back from a level: the map takes the keys again, the editor keys edit the map, and the top
		// bar, turned off while the level ran, follows the profile again.
		uiStage.setKeyboardFocus(worldMap);
		controller.resetEditorInput();
		uiStage.feedback.setActive(true);

		for (DailyChallenge daily : hero.getDailies().getAll()) {
			if (!daily.active && daily.timerReady()) {
				daily.activate();
			}
		}

		if (hero.isStoneGateUnlockedDialogQueued()) {
			hero.setStoneGateUnlockedDialogQueued(false);
			uiStage.showPanel(uiStage.tipPanel);
		} else if (hero.getOpenStoneGateDialogForMap() != -1) {
			// The next stage's gem gate stayed shut: its gem count and hints.
			uiStage.updateStoneCount(nodes.nodes.findNodeForMap(hero.getOpenStoneGateDialogForMap()));
			hero.setOpenStoneGateDialogForMap(-1);
		} else if (hero.showMoreToComeDialog()) {
			hero.moreToComeShown();
			uiStage.showPanel(uiStage.actionPanel);
		} else if (hero.getReviewState().pendingShow) {
			hero.getReviewState().pendingShow = false;
			uiStage.showPanel(uiStage.rewardPanel);
		}
		// Rewards queued meanwhile (a daily quest or heroic run completed) open the treasure chest.
		if (hero.getRewards().rewardPending()) {
			uiStage.showShop();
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
		if (!profileFromSave) {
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

	// The level's own steps, called by LevelLoader as a level starts and by GameController as
	// the editor closes.

	/** The hero fights with the profile's skills. */
	public void refreshSkills() {
		player.skills = gamerState.getSkills();
	}

	/**
	 * Readies the loaded stage to run: a chunked stage streams its chunks into the rolling grids,
	 * any other plays its stage layers as they are (the proxies switch to them); spawns come one
	 * screen ahead of the camera, all of them; the light map takes the stage's unit colour as its
	 * ambient light; the camera starts on the hero.
	 */
	public void prepareLevel() {
		StreamingController streaming = gameScreenRenderer.mapSession;
		if (level.getStageInfo().isChunked()) {
			streaming.start();
		} else {
			streaming.setStreaming(false);
		}
		level.spawner.threshold = VIRTUAL_WIDTH;
		level.spawner.useNoThrottle();
		Color ambient = level.getStageInfo().getUnitColor();
		gameScreenRenderer.lightRenderer.setLightColor(ambient.r, ambient.g, ambient.b);
		resetRun();
	}

	/** The colour shaders start off. */
	public void disposeBackground() {
		hud.blackAndWhiteShader.reset();
		hud.adrenalineShader.reset();
		hud.adrenalineToBawShader.reset();
		hud.activeShader = null;
	}

	/** The camera jumps to the hero, with its spring at rest. */
	public void resetRun() {
		cameraController.spring.node = player;
		cameraController.spring.x = 0f;
		cameraController.spring.y = 0f;
		cameraController.spring.speed = 0f;
		followHero(0f);
	}

	/** The HUD and the renderers start over on the level as it now is. */
	public void refreshHud() {
		hudController.reset();
		levelRenderer.rebuild();
	}

	/** The level runs on from where the hero stands, the shaders off. */
	public void startRun() {
		disposeBackground();
		level.engine.active = true;
	}
}
