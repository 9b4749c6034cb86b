/*
 * Runs the level editor. update unprojects the mouse, reloads editor save data when another level
 * opens, builds the jump-reach simulation once and reruns it on a timer in map painter mode,
 * applies queued painter switches, and then updates the active painter. render draws spawns with
 * labels, trajectories, the scanline grid, the simulation overlay, the painter overlay and, while
 * H is held, the help panel. Key releases save the editor files on CTRL+S, toggle tile layers,
 * queue painter changes and toggle the simulation. The constructor leaves viewport, painter, hud,
 * helpText, saveData and painters unset, so they must be assigned before update or render runs.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.input.InputController;
import com.dorsavo.input.SlotStates;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.tile.LayeredTileSource;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.chunk.ChunkPaintScreen;
import com.dorsavo.raven.collision.CollisionEditor;
import com.dorsavo.raven.paint.enemy.EnemyPainter;
import com.dorsavo.raven.grid.PlatformEditor;
import com.dorsavo.raven.hud.stars.StarHud;
import com.dorsavo.raven.d.interchange.InterchangePainter;
import com.dorsavo.raven.d.interchange.TileInterchange;
import com.dorsavo.raven.layers.LayerStack;
import com.dorsavo.raven.brush.BrushPresetList;
import com.dorsavo.raven.brush.PresetTool;
import com.dorsavo.raven.editor.brush.FreeTexturePainter;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.ActorSpawnList;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.d.heroic.HeroicPainter;
import com.dorsavo.raven.game.GameSession;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.stream.StreamingController;
import com.dorsavo.raven.lighting.LightRenderer;
import com.dorsavo.raven.sim.ReachPlanner;
import com.dorsavo.raven.sim.SearchGrid;
import com.dorsavo.raven.sim.SimPool;
import com.dorsavo.raven.tiles.TileCatalog;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tint.TintStack;

public final class MapEditorScreen extends InputController
{
	// Saved/Loaded Flash
	private static float messageDuration = 3f;

	public EditorHelp helpText;
	/**
	 * The active painter. update, render, renderOverlay and setPainter all dereference it, and
	 * setPainter calls onHide on the old value first, so it must hold a painter before the first
	 * frame or the first switch.
	 */
	public BaseScreen painter;
	public TileCatalog tileCatalog;
	/**
	 * Set to -1 or +1 by onKeyUp and applied, then zeroed, by the next update, so a mode switch
	 * always happens inside update.
	 */
	private int pendingBrushStep;
	public UiAssets hud;
	public ScreenBounds stage;
	public com.dorsavo.raven.LayerStack tileLayers;
	public Grid tileTypes;
	public Viewport viewport;
	public BrushSelector brushSelector;
	public PresetBoard tilePresets;
	public EnemyPainter mapLayers;
	public PresetTool presetTool;
	public CollisionEditor presetBrushes;
	public FreeTexturePainter freeTexturePainter;
	public GameSession gameSession;
	public LightRenderer lightRenderer;
	public PlatformEditor platformRenderer;
	public InterchangePainter interchangeTable;
	public ChunkPaintScreen chunkRenderer;
	public HeroicPainter gauntletTool;
	public StarHud shadowRenderer;
	public LayerStack saveData;
	public MapPainterScreen placeTool;
	public ShadowPaintTool shadowTool;
	/**
	 * Set by GameController on the first entry to the editor, which builds the painters above and
	 * adds them to painters.
	 */
	public boolean toolsCreated = false;

	/**
	 * Seconds left on the "Saved!" and "Loaded!" flashes. A save sets saveFadeTime to
	 * messageDuration and clears loadFadeTime. update counts both down and pins them at 0, and
	 * renderOverlay uses remaining / messageDuration as the alpha, so 1.5 s left gives an alpha of
	 * 0.5.
	 */
	private float saveFadeTime = 0, loadFadeTime = 0;
	private Vector2 touchPoint = new Vector2();
	/**
	 * After setPainter it holds the new painter's input processors and none of those belonging to
	 * the other painters in painters.
	 */
	public InputMultiplexer inputMultiplexer = new InputMultiplexer();
	/**
	 * When null, CTRL+S skips mapSource.saveProgress and the "Saved!" flash but still writes every
	 * other editor file.
	 */
	public String defaultMapPath = null;
	/**
	 * The next update applies and clears this, switching to the first entry in painters whose
	 * getScreenId matches.
	 */
	PainterType pendingPainterMode = null;
	/**
	 * Its order is the order that X steps forward and CTRL+X steps back through, wrapping at both
	 * ends.
	 */
	public Array<BaseScreen> painters = new Array<>();
	public boolean dirty = false;
	/**
	 * Name of the level whose editor data was last read into saveData. update rereads the file
	 * whenever getStageInfo().getName() differs from it.
	 */
	private String currentMapName = "";

	public StreamingController mapSession;
	public RavenGame game;
	/**
	 * Border origin and size handed to the SearchGrid built on the first update; mapWidth also
	 * sets ReachPlanner.stepCount.
	 */
	public int mapX, mapY, mapWidth, mapHeight;
	public Level mapSource;
	private GridPainter gridPainter;
	public Viewport spriteCache;
	public BrushPresetList presetData;
	public TileBoard tileLibrary;
	public KeyboardCameraController stonePainter;
	public ReachPlanner editorState;
	/**
	 * Holds the jump simulation's active flag, pending request, timer and delay. update runs its
	 * jumpSim once a request is pending and the timer passes the delay.
	 */
	private PaintState tileSelectionState;

	/**
	 * Stores the map geometry and collaborators, builds the GridPainter and a StretchViewport
	 * whose world size is spriteRenderSet by spatialPartitionGridSize, and reads the tile presets.
	 * It also creates the camera controller, ReachPlanner and PaintState. The simulation objects
	 * wait for the first update, which needs viewport and hud, and this constructor sets neither.
	 */
	public MapEditorScreen(RavenGame game, int mapX, int mapY, int mapWidth, int mapHeight, Level map, StreamingController mapSession, int spriteRenderSet, int spatialPartitionGridSize, ScreenBounds screen)
	{
		super();
		this.mapSession = mapSession;

		this.game = game;
		this.mapX = mapX;
		this.mapY = mapY;
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		this.mapSource = map;
		this.gridPainter = new GridPainter(game, screen);
		spriteCache = new com.badlogic.gdx.utils.viewport.StretchViewport(spriteRenderSet, spatialPartitionGridSize);

		presetData = new BrushPresetList();
		new BinaryFileIO();
		// Presets are read from the internal path; CTRL+S writes them to the local path of the
		// same name.
		BinaryFileIO.read(Gdx.files.internal("data/TilePresets1.dat"), presetData);

		this.tileLibrary = new TileBoard();

		this.stonePainter = new KeyboardCameraController(this.mapSource);
		this.editorState = new ReachPlanner();
		this.tileSelectionState = new PaintState(this.editorState, game);
		PaintStateTracker platformEditorListener = new PaintStateTracker(this.tileSelectionState);
		// The listener must be in place before the first update, which hands editorState.nodeFactory
		// to the new SearchGrid.
		this.editorState.nodeFactory = platformEditorListener;
	}

	@Override
	public void update(float deltaTime)
	{
		super.update(deltaTime);
		// Mouse coordinates arrive in window pixels. unproject through viewport converts them to
		// world units in place, and touchPoint keeps the x and y.
		Vector3 screenTouch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0f);
		this.viewport.unproject(screenTouch);
		this.touchPoint.set(screenTouch.x, screenTouch.y);

		// reload the editor data whenever another map is opened
		String lvlName = this.mapSource.getStageInfo().getName();
		if (!this.currentMapName.equals(lvlName))
		{
			this.currentMapName = lvlName;
			String savePath = this.currentMapPath();
			new BinaryFileIO();
			// The file is read into the existing saveData object, so saveData must be assigned
			// before the first update.
			BinaryFileIO.read(Gdx.files.local(savePath), this.saveData);
		}

		// Runs once: initialized is set at the end of the block, after every object the simulation
		// needs has been created.
		if (!this.editorState.initialized)
		{
			// The jump simulation is held inactive while its grid and world are built, and is
			// switched back on at the end.
			this.tileSelectionState.active = false;

			LayeredTileSource tileData = this.mapSource.mapTiles;
			ReachPlanner shimmyState = this.editorState;

			int newBorderX = this.mapX;
			int newBorderY = this.mapY;
			int newMapWidth = this.mapWidth;
			int newMapHeight = this.mapHeight;
			Camera newCamera = this.viewport.getCamera();

			shimmyState.stepCount = newMapWidth;
			shimmyState.camera = newCamera;
			// The SearchGrid gets the PaintStateTracker that the constructor stored as
			// nodeFactory, and the grid renderer draws that same grid.
			shimmyState.grid = new SearchGrid(shimmyState.nodeFactory, newBorderX, newBorderY, newMapWidth, newMapHeight);
			shimmyState.gridRenderer.grid = shimmyState.grid;
			shimmyState.gridRenderer.map = shimmyState.grid;
			// bounds follows the viewport camera. update() is called before setTiles so the
			// renderer starts from the current view.
			shimmyState.bounds = new ScreenBounds(newCamera);
			shimmyState.bounds.update();
			shimmyState.gridRenderer.setTiles(shimmyState.bounds);
			// Reached and jump cells show as tiles of the level's tile sheet.
			shimmyState.gridRenderer.setTileSet(this.hud.tileSheet);

			// The grid is filled from the level's tile data before it is added as a source, so it
			// starts out matching the map.
			shimmyState.grid.mergeFrom(tileData);
			// The world is built with null as its second argument and true as its third, then
			// marked inactive. It reads the level's tiles through tileWalker and uses reachState
			// as its camera bounds.
			shimmyState.world = new GameWorld(shimmyState.worldConfig, null, true);
			shimmyState.world.tileWalker.tileMap = tileData;
			shimmyState.world.cameraBounds = shimmyState.reachState;
			shimmyState.world.active = false;
			// Clearing first leaves the source list as exactly the primary source followed by the
			// search grid.
			tileData.sources.clear();
			tileData.sources.add(tileData.primary);
			tileData.addSource(shimmyState.grid);

			shimmyState.simPool = new SimPool(shimmyState.world);
			shimmyState.initialized = true;

			// jump stuff
			this.tileSelectionState.active = true;
		}
		if (this.painter.getScreenId() == PainterType.MapPainter)
		{
			PaintState paintState = this.tileSelectionState;
			if (paintState.active)
			{
				// timer accumulates seconds as a double. A run happens only when a request is
				// pending and more than delay seconds have passed, after which both are reset, so
				// several requests within one delay collapse into a single run.
				paintState.timer += (double) deltaTime;
				if (paintState.pending && paintState.timer > paintState.delay)
				{
					// With a camera value of 1600, maxSteps gets PaintState.clampToOne(2400 / 32),
					// that is 75, and startX gets clampToOne(-400), that is 1.
					paintState.jumpSim.maxSteps = PaintState.clampToOne((paintState.game.camera.position.x + 800f) / 32f);
					paintState.jumpSim.startX = PaintState.clampToOne(paintState.game.camera.position.x - 2000f);
					paintState.jumpSim.runSimulation();
					paintState.timer = 0.0;
					paintState.pending = false;
				}
			}
		}

		// Change paintmode

		if (this.pendingBrushStep != 0)
		{
			// Java's % keeps the sign, so a negative sum is first raised by painters.size. For
			// example, a sum of -1 with size = 5 becomes 4 rather than -1.
			int targetIndex = this.pendingBrushStep + this.painters.indexOf(this.painter, true);
			while (targetIndex < 0)
			{
				targetIndex += this.painters.size;
			}
			targetIndex = targetIndex % this.painters.size;
			// With 5 painters, stepping +1 from index 4 gives 5 % 5 = 0, the first painter. If the
			// current painter is not in the list, indexOf gives -1: a step of +1 then selects
			// index 0, and a step of -1 gives -2, which is raised to 3.
			this.setPainter(this.painters.get(targetIndex));
			this.pendingBrushStep = 0;
		}
		// This runs after the X step, so when both are queued in one frame the named mode wins.
		if (this.pendingPainterMode != null)
		{
			PainterType wanted = this.pendingPainterMode;
			BaseScreen found = null;
			for (BaseScreen candidate : this.painters)
			{
				if (candidate.getScreenId() == wanted)
				{
					found = candidate;
					break;
				}
			}
			this.setPainter(found);
			this.pendingPainterMode = null;
		}

		// The painter is updated after any switch, so a newly chosen painter gets its first update
		// in the same frame.
		this.painter.update(deltaTime);
		this.stonePainter.update(deltaTime);
		// Counting down can go below zero for one frame. The next update pins it at 0, and
		// renderOverlay draws the message only while it is above 0.
		if (this.saveFadeTime > 0)
		{
			this.saveFadeTime -= deltaTime;
		}
		else
		{
			this.saveFadeTime = 0;
		}

		if (this.loadFadeTime > 0)
		{
			this.loadFadeTime -= deltaTime;
		}
		else
		{
			this.loadFadeTime = 0;
		}
	}

	@Override
	public boolean onTouchDown(int screenX, int screenY, int pointer)
	{
		return false;

	}

	// SCREEN RENDERING
	public void render(SpriteBatch batch, TintStack tints)
	{
		// A full white tint is set so earlier colour changes don't tint the spawns, and the world
		// camera's matrix applies to everything up to batch.end.
		batch.setColor(1f, 1f, 1f, 1f);
		batch.begin();
		batch.setProjectionMatrix(this.viewport.getCamera().combined);

		// enemies near the view, with an optional "name-layer" label
		EnemyPainter enemies = this.mapLayers;
		for (ActorSpawn spawn : enemies.getWorld().spawns)
		{
			// Only spawns that pass viewport.containsPoint with 400 as the second argument are
			// drawn.
			if (enemies.viewport.containsPoint(spawn.position, 400f))
			{
				Vector2 spawnPosition = spawn.position;
				Entity enemy = enemies.getEntity(spawn);
				// The shared entity is moved to this spawn's position before getCenter writes into
				// spawnOffset, so the label lands on this spawn.
				enemy.position.set(spawnPosition);
				if (spawn.hasEffect)
				{
					enemy.getCenter(enemies.spawnOffset);
					BitmapFont labelFont = enemies.assets.emptyFont;
					StringBuilder label = new StringBuilder().append(spawn.kind).append("-");
					short layer = spawn.repeat;
					// The layer code maps 0 to F, 1 to B, 2 to M and anything else to ?. For
					// example, kind 3 with repeat 1 gives the label 3-B.
					labelFont.draw(batch, label.append(layer == 0 ? "F" : layer == 1 ? "B" : layer == 2 ? "M" : "?").toString(),
							enemies.spawnOffset.x, enemies.spawnOffset.y);
				}
			}
		}
		this.mapLayers.render(batch);

		ActorSpawnList layout = this.mapLayers.getWorld();
		// The sprite batch draws a trajectory only for a selected target that keeps the player's
		// height. drawTrajectories runs after batch.end with the tint stack for the whole spawn
		// list.
		if (this.mapLayers.trajectory.target != null && this.mapLayers.trajectory.target.maintainsPlayerHeight)
		{
			this.mapLayers.trajectory.drawTrajectory(batch, layout, this.mapLayers.trajectory.target);
		}
		if (this.mapLayers.world.hasCurrentMap())
		{
			this.mapLayers.world.stageData.pathingData.drawLabels(batch, this.mapLayers.assets,
					this.mapLayers.world.currentMapInfo.stoneSetup, this.mapLayers.viewport);
		}

		this.gauntletTool.drawNodes(batch);
		this.shadowRenderer.drawPickupStars(batch);

		// The sprite batch ends here because the scanline box, the grid and the spawn dashes that
		// follow are drawn through tints.
		batch.end();
		this.mapLayers.trajectory.drawTrajectories(tints, this.mapLayers.getWorld());

		this.gridPainter.scanlineEffect.advance();
		this.gridPainter.scanlineEffect.drawBox(tints, false);
		// The order sets the layering: the box, then the scanline grid at the level's distance,
		// then GridPainter's spawn dashes on top, before tints.end.
		this.gridPainter.scanlineEffect.drawGrid(tints, this.gridPainter.gridLines.getDistance());
		this.gridPainter.drawGrid(tints);
		tints.end();

		PainterType painterType = this.painter.getScreenId();
		// The simulation overlay needs the map painter, a finished first-update setup, and
		// showSimulation, which J toggles.
		if (painterType == PainterType.MapPainter && this.editorState.initialized)
		{
			tints.setProjectionMatrix(this.viewport.getCamera().combined);
			if (this.editorState.showSimulation)
			{
				batch.begin();
				batch.setProjectionMatrix(this.editorState.camera.combined);
				// The grid renderer is pointed at tints and its bounds are refreshed each frame,
				// so the overlay follows the camera.
				this.editorState.gridRenderer.renderer = tints;
				this.editorState.bounds.update();
				this.editorState.gridRenderer.draw(batch);
				batch.end();
			}
		}
		this.painter.drawOverlay(batch, tints);
		if (this.painter.uiRoot != null)
		{
			this.painter.uiRoot.draw();
		}

		// Painter types not listed below keep the default left text and an empty right column.
		if (this.helpText.visible)
		{
			String helpDescriptionLeft = "No help for you Bilbo Baggins :(";

			String helpDescriptionRight = "";
			if (painterType == PainterType.CollisionPainter)
			{
				helpDescriptionLeft = this.helpText.collisionHelp;
				helpDescriptionRight = this.helpText.stabLineHelp;
			}
			else if (painterType == PainterType.MapPainter)
			{
				helpDescriptionLeft = this.helpText.mapHelp;
				helpDescriptionRight = this.helpText.tileSelectorHelp;
			}
			else if (painterType == PainterType.PresetPainter)
			{
				helpDescriptionLeft = this.helpText.presetHelp;
			}
			else if (painterType == PainterType.FreeTexturePainter)
			{
				helpDescriptionLeft = this.helpText.freeTextureHelp;
			}
			else if (painterType == PainterType.EnemyPainter)
			{
				helpDescriptionLeft = this.helpText.enemyHelp;
			}
			else if (painterType == PainterType.ShadowPainter)
			{
				helpDescriptionLeft = this.helpText.shadowHelp;
			}
			else if (painterType == PainterType.PlatformPainter)
			{
				helpDescriptionLeft = this.helpText.platformHelp;
			}
			else if (painterType == PainterType.InterchangePainter)
			{
				helpDescriptionLeft = this.helpText.interchangeHelp;
				helpDescriptionRight = this.helpText.textureSelectHelp;
			}
			else if (painterType == PainterType.ChunkPainter)
			{
				helpDescriptionLeft = this.helpText.chunkHelp;
			}
			else if (painterType == PainterType.PickupPainter)
			{
				helpDescriptionLeft = this.helpText.pickupHelp;
			}
			else if (painterType == PainterType.HeroicPainter)
			{
				helpDescriptionLeft = this.helpText.heroicHelp;
			}
			batch.setProjectionMatrix(this.helpText.helpCamera.combined);
			batch.begin();
			batch.setColor(Color.WHITE);
			float screenWidth = Gdx.graphics.getWidth();
			float screenHeight = Gdx.graphics.getHeight();
			// The dark patch is inset 10 pixels on each side: a 1280 by 720 window gives a 1260 by
			// 700 patch at (10, 10).
			float screenPadding = 10;
			this.helpText.helpRenderer.darkPatch.draw(batch, screenPadding, screenPadding, screenWidth - screenPadding * 2,
					screenHeight - screenPadding * 2);
			float textPadding = 20;
			// Text starts 20 pixels in from the left and 20 down from the top. The right column
			// starts at 20 plus half the width, which is 660 in a 1280-pixel window.
			this.helpText.helpRenderer.emptyFont.draw(batch, helpDescriptionLeft, textPadding, screenHeight + -textPadding);
			this.helpText.helpRenderer.emptyFont.draw(batch, helpDescriptionLeft, textPadding, screenHeight + -textPadding,
					0.0f, 8, false);
			// A target width of 0 with wrap off leaves lines unwrapped, and 8 is libGDX's
			// Align.left.
			this.helpText.helpRenderer.emptyFont.draw(batch, helpDescriptionRight, textPadding + screenWidth * 0.5f,
					screenHeight + -textPadding, 0.0f, 8, false);
			batch.end();
		}
	}

	private static void toggleVisibility(TileRenderer layer)
	{
		layer.visible = !layer.visible;
	}

	/**
	 * Keys act on release, and only when slotStates.isDone(keycode) is false. The method always
	 * returns false.
	 */
	@Override
	public final boolean onKeyUp(int keycode, SlotStates slotStates)
	{
		if (!slotStates.isDone(keycode))
		{
			// help key released
			if (keycode == Keys.H)
			{
				this.helpText.visible = false;
			}

			// Releasing P in map painter mode resets the search grid's nodes. editorState.grid
			// exists only after the first update.
			if (keycode == Keys.P && this.painter.getScreenId() == PainterType.MapPainter)
			{
				this.editorState.grid.resetNodes();
			}

			// control held
			if (slotStates.isActive(Keys.CONTROL_LEFT))
			{
				// save
				if (keycode == Keys.S && this.mapSource.getStageInfo() != null)
				{
					if (this.defaultMapPath != null)
					{
						this.loadFadeTime = 0;
						this.saveFadeTime = messageDuration;
						this.mapSource.saveProgress(Gdx.files.local(defaultMapPath));
					}

					// Writes in this order: editor save data to the path that currentMapPath
					// derives, tile types, tile presets, the interchange JSON, then the file that
					// the CollisionEditor names.
					String savePath = this.currentMapPath();
					new BinaryFileIO();
					BinaryFileIO.write(Gdx.files.local(savePath), this.saveData);
					this.tileTypes.save(Gdx.files.local("data/TileTypes1.dat"));

					// save palette
					new BinaryFileIO();
					BinaryFileIO.write(Gdx.files.local("data/TilePresets1.dat"), this.presetData);

					// save interchange
					TileInterchange.save("data/tileInterchange.json", this.interchangeTable.interchangeData);
					CollisionEditor collisionEditor = this.presetBrushes;
					collisionEditor.saveCollision(collisionEditor.collisionFile());
				}
				else if (keycode != Keys.L)
				{
					// layer visibility toggles
					if (keycode == Keys.NUM_1)
					{
						// Key 1 maps to layer index 0, so tileLayers.layers needs at least five
						// entries for key 5 to work.
						toggleVisibility(this.tileLayers.layers.get(0));
					}
					if (keycode == Keys.NUM_2)
					{
						toggleVisibility(this.tileLayers.layers.get(1));
					}
					if (keycode == Keys.NUM_3)
					{
						toggleVisibility(this.tileLayers.layers.get(2));
					}
					if (keycode == Keys.NUM_4)
					{
						toggleVisibility(this.tileLayers.layers.get(3));
					}
					if (keycode == Keys.NUM_5)
					{
						toggleVisibility(this.tileLayers.layers.get(4));
					}
					// switch mode backwards
					if (keycode == Keys.X)
					{
						this.pendingBrushStep = -1;
					}
				}
			}
			else // without control
			{
				// switch mode
				if (keycode == Keys.X)
				{
					this.pendingBrushStep = 1;
				}

				// jump simulator on/off
				if (keycode == Keys.J && this.painter.getScreenId() == PainterType.MapPainter)
				{
					// showSimulation and the PaintState active flag change together here, and
					// turning the simulation on also resets the grid's nodes.
					boolean newEditorState = !this.editorState.showSimulation;
					this.editorState.showSimulation = newEditorState;
					this.tileSelectionState.active = newEditorState;
					if (newEditorState)
					{
						this.editorState.grid.resetNodes();
					}
				}
			}
		}

		return false;
	}

	/**
	 * Picks the editor file by level kind, checking chunk pool before chunked. A chunk pool named
	 * Forest gives data/editorMaps/Forest.editor, a chunked level uses its chunk source name, and
	 * map 3 gives data/editorMaps/Map3.editor.
	 */
	private String currentMapPath(){
		Level currentLevel = this.mapSource;
		LevelMeta currentLevelRecord = currentLevel.getStageInfo();
		String newPathInner;
		if(currentLevelRecord.isChunkPool()){
			newPathInner = "data/editorMaps/" + currentLevelRecord.getName()  + ".editor";
		}
		else if(currentLevelRecord.isChunked()){
			newPathInner = "data/editorMaps/" + currentLevelRecord.getChunkMeta().getChunkSource() + ".editor";
		}
		else{
			newPathInner = "data/editorMaps/Map" + currentLevelRecord.getMapNumber() + ".editor";
		}
		return newPathInner;
	}

	@Override
	public boolean onTouchUp(int pointer)
	{
		return false;
	}

	@Override
	public boolean onKeyHeld(int keycode, float countDelta, SlotStates slots)
	{
		return false;
	}

	@Override
	public boolean onKeyDown(int keycode)
	{
		// help key held
		if (keycode == Keys.H)
		{
			// Help shows only while the key is held; onKeyUp hides it on release.
			this.helpText.visible = true;
		}
		return false;
	}

	/**
	 * Resets the font to opaque white before the painter draws. It then draws the fading save and
	 * load messages at the same spot and the active mode's name at (250, 240).
	 */
	public void renderOverlay(SpriteBatch batch)
	{
		this.hud.emptyFont.setColor(1f, 1f, 1f, 1f);
		this.painter.draw(batch);
		if (this.saveFadeTime > 0)
		{
			this.hud.emptyFont.setColor(1f, 1f, 1f, saveFadeTime / messageDuration);
			this.hud.emptyFont.draw(batch, "Saved!", -400f, 210f);
		}
		if (this.loadFadeTime > 0)
		{
			this.hud.emptyFont.setColor(1f, 1f, 1f, loadFadeTime / messageDuration);
			this.hud.emptyFont.draw(batch, "Loaded!", -400f, 210f);
		}

		this.hud.emptyFont.draw(batch, this.painter.getScreenId().toString(), 250f, 240f);
	}

	/**
	 * Calls onHide on the current painter before onShow on the new one, so painter must already be
	 * non-null.
	 */
	public void setPainter(BaseScreen screen)
	{

		this.painter.onHide();
		this.painter = screen;
		this.painter.onShow();

		// Every painter's processors, the new one's included, go through
		// inputMultiplexer.getProcessors().removeValue before the new painter's processors are
		// passed to inputMultiplexer.addProcessor. Reversing the loops would have the first pass
		// undo the second.
		for (BaseScreen otherScreen : this.painters)
		{
			for (InputProcessor processor : otherScreen.getInputProcessors())
			{
				this.inputMultiplexer.getProcessors().removeValue(processor, true);
			}
		}

		// Only the new painter's processors are added. Any processor not owned by a painter in
		// painters is left in place.
		for (InputProcessor processor : screen.getInputProcessors())
		{
			this.inputMultiplexer.addProcessor(processor);
		}
	}
}
