/*
 * Copies column ranges ("chunks") of a source level into the editor level at a cursor column, for
 * short tiles, editor tile cells, sprites and paths. On first show it builds the base layer stack
 * and loads the first name in ChunkMenu.chunkLevels. loadLevel reads the map and the editor file,
 * splits the spawn list into intervals, and points each of the four painters at its source and
 * target. Releasing the pointer moves the cursor, Space and V choose a chunk and paint it at the
 * cursor column, and Enter moves the cursor and camera past it. ChunkState remembers the last
 * chunk and column so that a repaint at the same column can clear leftover columns first.
 */
package com.dorsavo.raven.chunk;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.input.SlotStates;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.editor.BaseScreen;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.editor.ScanlineEffect;
import com.dorsavo.raven.layers.LayerStack;
import com.dorsavo.raven.entity2.FrameRemapper;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level2.LevelConfigs;
import com.dorsavo.raven.stream.Interval;
import com.dorsavo.raven.stream.IntervalTable;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.physics.Movable;
import com.dorsavo.raven.worldmap.ChunkMenu;

/**
 * Screen for the chunk painting function
 */
public final class ChunkPaintScreen extends BaseScreen {
	/**
	 * Cursor position in world pixels; refreshChunk divides it by 32 to get the target column, so
	 * the starting 400 gives column 12.
	 */
	private float cursorX;
	private boolean initialized;
	/**
	 * Shared by all instances; update overwrites it before each use.
	 */
	private static Vector3 tmpVector;
	private Level level, editorChunks;
	private Array<ChunkListener> chunkListeners;
	/**
	 * Index into chunkSequence.intervals; shiftChunk keeps it within 0 to size - 1.
	 */
	private int chunkOffset;
	private LayerStack baseMap, editorMap;
	private Vector2 viewport;
	private ShortChunkPainter shortPainter;
	private TileChunkPainter tilePainter;
	private ObjectChunkPainter objectPainter;
	private EntityChunkPainter entityPainter;
	private ScanlineEffect chunkPainter;
	private ChunkState chunkShifter;
	private IntervalTable chunkSequence;
	/**
	 * Last chunk painted by refreshChunk; Enter clears it, so a second Enter without a repaint
	 * only moves the camera.
	 */
	private Interval hoveredChunk;
	private Camera batch;
	private Movable camera;
	private LayerSource worldSettings, editorSettings;
	private UiAssets tileRegistry;
	private int mapWidth, mapHeight, mapDepth, layerCount;
	private Grid assetLoader;
	private String levelName;
	static {
		tmpVector = new Vector3();
	}
	public ChunkPaintScreen(Viewport stage, Camera batch,
			Movable camera, Grid assetLoader, ScreenBounds bounds, Level editorChunks,
			LayerSource source, LayerStack editorMap, UiAssets tileRegistry,
			int mapWidth, int mapHeight, int mapDepth, int layerCount) {
		cursorX  = 400;
		initialized = false;
		chunkListeners = new Array<>();
		chunkOffset = 0;
		viewport = new Vector2();
		this.chunkPainter = new ScanlineEffect(bounds);
		this.batch = batch;
		this.camera = camera;
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		this.mapDepth = mapDepth;
		this.layerCount = layerCount;
		worldSettings = source;
		// Only objectPainter uses this remapped view of the world settings; the short and tile
		// painters read worldSettings directly.
		editorSettings = new FrameRemapper(worldSettings);
		this.tileRegistry = tileRegistry;
		this.assetLoader = assetLoader;
		this.editorChunks = editorChunks;
		this.editorMap = editorMap;
		uiRoot = new LevelSelector(stage, this);
		shortPainter = new ShortChunkPainter();
		tilePainter = new TileChunkPainter();
		objectPainter = new ObjectChunkPainter();
		entityPainter = new EntityChunkPainter();
		// Listeners paint and clear in this order, and ChunkState holds this same array for its
		// clears.
		chunkListeners.add(shortPainter);
		chunkListeners.add(tilePainter);
		chunkListeners.add(objectPainter);
		chunkListeners.add(entityPainter);
		chunkShifter = new ChunkState(chunkListeners);
		chunkSequence = new IntervalTable();
	}
	@Override
	public PainterType getScreenId() {
		return PainterType.ChunkPainter;
	}
	@Override
	public void update(float delta) {
		super.update(delta);
		// unproject the mouse position into world coordinates
		tmpVector.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		// The field named batch is the Camera, which maps the pointer's screen coordinates to
		// world coordinates.
		batch.unproject(tmpVector);
		viewport.set(tmpVector.x, tmpVector.y);
	}
	@Override
	public void draw(SpriteBatch batch) {
	}
	@Override
	public void drawOverlay(SpriteBatch batch, TintStack tint) {
		chunkPainter.advance();
		chunkPainter.drawBox(tint, true);
		chunkPainter.drawGrid(tint, cursorX);
		tint.end();
	}
	public void loadLevel(String name) {
		levelName = name;
		
		LevelConfigs levelConfigs = LevelConfigs.load("data/levelMetaData.json");
		// A new Level is built on every load, so the painters must be rewired below.
		level = new Level(32, 32, 32000, RavenGame.STREAM_CHUNK_SIZE, assetLoader, tileRegistry);
		level.startStage(Gdx.files.internal("data/maps/" + name + ".map"), levelConfigs.getLevelMeta(name));
		level.setLayersVisible(false);
		level.enableTurbo();
		chunkSequence.computeIntervals(level.stageData.gateState.spawns);
		
		// load editor map
		new BinaryFileIO().read(Gdx.files.local("data/editorMaps/" + name + ".editor"), baseMap);
		
		shortPainter.sourceShorts = level;
		shortPainter.targetShorts = editorChunks;
		shortPainter.settings = worldSettings;
		tilePainter.sourceLayers = baseMap;
		tilePainter.targetLayers = editorMap;
		tilePainter.settings = worldSettings;
		objectPainter.sourceChunks = level;
		objectPainter.targetChunks = editorChunks;
		objectPainter.settings = editorSettings;
		entityPainter.sourceEntities = level.rewardTracker;
		entityPainter.targetEntities = editorChunks.rewardTracker;
		logMessage("waypoints: " + (level.stageData.gateState.spawns.size));
		logMessage("Loaded source level: " + name);
	}
	@Override
	public void onShow() {
		super.onShow();
		if(!initialized) {
			baseMap = new LayerStack(mapWidth, mapHeight, mapDepth, layerCount);
			loadLevel(ChunkMenu.chunkLevels[0]);
			initialized = true;
		}
		editorChunks.enableTurbo();
	}
	@Override
	public boolean onTouchUp(int pointer) {
		// move cursor horizontally
		cursorX = viewport.x;
		return false;
	}
	@Override
	public boolean onKeyUp(int keycode, SlotStates states) {
		// Space steps one chunk and V steps ten, backwards while left Shift is held;
		// each step repaints at the cursor.
		if(keycode == Keys.SPACE) {
			shiftChunk(states.isActive(Keys.SHIFT_LEFT) ? -1 : 1);
			refreshChunk();
		}
		if(keycode == Keys.V) {
			shiftChunk(states.isActive(Keys.SHIFT_LEFT) ? -10 : 10);
			refreshChunk();
		}
		if(keycode == Keys.ENTER) {
			// advance cursor past the painted chunk
			if(hoveredChunk != null) {
				// Moves the cursor by the chunk's column count times 32 pixels; for example, a
				// 5-column chunk moves the cursor from 400 to 560.
				cursorX += hoveredChunk.length() * 32;
				hoveredChunk = null;
			}
			camera.setX(cursorX);
		}
		return false;
	}
	private void shiftChunk(int delta) {
		// Wraps the index in both directions; for example, with 7 intervals, offset 3 and delta
		// -10 give -7, which wraps to 0.
		chunkOffset += delta;
		final int size = chunkSequence.intervals.size;
		while(chunkOffset >= size) {
			chunkOffset -= size;
		}
		while(chunkOffset < 0) {
			chunkOffset += size;
		}
	}
	private void refreshChunk() {
		final Interval chunk = chunkSequence.getInterval(chunkOffset);
		// The int cast truncates, so any x from 384 up to just under 416 gives column 12.
		final int col = (int)(cursorX / 32);

		// repainting at the same column: clear what the previous chunk covered beyond the new one
		ChunkState state = chunkShifter;
		// Example: with an 8-column chunk painted at column 12 and a 5-column chunk now, oldEnd is
		// 20, newEnd is 17 and toClear is 3, so listeners clear 16 to 20. At zero parallax, the
		// paint that follows rewrites column 16.
		if(col == state.column && state.chunk != null) {
			final int oldEnd = state.column + state.chunk.length(),
			newEnd = col + chunk.length(), toClear = oldEnd - newEnd;
			if(toClear > 0) {
				for(ChunkListener listener : state.listeners) {
					listener.clearRange(newEnd - 1, newEnd + toClear);
				}
			}
		}

		// State is updated before painting so that the next repaint compares against this chunk.
		state.chunk = chunk;
		state.column = col;

		for(ChunkListener listener : chunkListeners) {
			listener.paintChunk(chunk, col);
		}
		// Remembered so the advance on Enter knows how far to move the cursor.
		hoveredChunk = chunk;
	}
	private static void logMessage(String msg) {
		// Every message uses the CHUNK_PAINTER log tag.
		Gdx.app.log("CHUNK_PAINTER", msg);
	}
}
