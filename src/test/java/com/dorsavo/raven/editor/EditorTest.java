package com.dorsavo.raven.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.files.FileHandle;
import com.dorsavo.anim.Mesh;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.packing.GridAtlas;
import com.dorsavo.raven.GameStates;
import com.dorsavo.raven.GameWindow;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.brush.BrushPresetList;
import com.dorsavo.raven.chunk.ChunkPaintScreen;
import com.dorsavo.raven.collision.CollisionEditor;
import com.dorsavo.raven.d.interchange.TileInterchange;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.level.convert.LevelConverter;
import com.dorsavo.raven.stream.Interval;
import com.dorsavo.raven.stream.IntervalTable;
import com.dorsavo.tile.TileMap;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The level editor in the game window, turned on as the editor settings turn it on, its tools
 * used with the mouse and keys. What the editor saves goes to a folder of the test's own, which
 * stands for the assets folder the desktop start runs in (local and internal files resolve there).
 */
public class EditorTest {
	private static GameWindow window;
	private static RavenGame game;
	private static MapEditorScreen editor;
	/** Whether E on the world map, before any level ran, opened world-map editing (the map narrowed). */
	private static boolean mapEditedAtStart;
	private File folder;
	private Files gameFiles;

	@BeforeClass
	public static void start() {
		window = GameWindow.open();
		game = window.game;
		window.run(() -> game.settings.enableEditor = true); // read as the game is built
		window.waitFor("the world map", 30, () -> game.uiStage != null);
		editor = game.gameScreenRenderer;
		keys(Keys.E);
		mapEditedAtStart = state() == GameStates.EDITING
				&& window.call(() -> game.uiStage.getViewport().getScreenWidth() < Gdx.graphics.getWidth());
		keys(Keys.E);
	}

	@AfterClass
	public static void stop() throws Exception {
		window.close();
	}

	/** A level of map 1 runs, in the editor, with the game's local files in a new folder. */
	@Before
	public void edit() throws Exception {
		folder = java.nio.file.Files.createTempDirectory("editor").toFile();
		window.run(() -> {
			gameFiles = Gdx.files;
			Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
					(proxy, method, args) -> method.getName().matches("local|internal") ? new Saved(folder, (String) args[0])
							: method.invoke(gameFiles, args));
		});
		if (window.call(() -> game.level.getStageInfo() == null || game.uiStage.isHintVisible())) {
			window.startLevel(window.stage(1));
		}
		if (state() != GameStates.EDITING) keys(Keys.E);
	}

	@After
	public void restoreFiles() throws Exception {
		window.run(() -> Gdx.files = gameFiles);
		try (var files = java.nio.file.Files.walk(folder.toPath())) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	/** A local (or internal) file under the folder; one not saved there reads from the game's data. */
	private static final class Saved extends FileHandle {
		private final File folder;

		Saved(File folder, String path) {
			super(new File(path), FileType.Local);
			this.folder = folder;
		}

		@Override
		public File file() {
			return new File(folder, path());
		}

		@Override
		public boolean exists() {
			return file().exists() || FileHandle.class.getResource("/" + path()) != null;
		}

		@Override
		public FileHandle child(String name) {
			return new Saved(folder, new File(file, name).getPath());
		}

		@Override
		public FileHandle sibling(String name) {
			return parent().child(name);
		}

		@Override
		public FileHandle parent() {
			return new Saved(folder, file.getParent() == null ? "" : file.getParent());
		}
	}

	private static int state() {
		return window.call(game.worldMapScreen::getState);
	}

	private static PainterType painter() {
		return window.call(() -> editor.painter.getScreenId());
	}

	/** Switches painters with X until the one wanted is in use. */
	private static void use(PainterType type) {
		for (int i = 0; i < 11 && painter() != type; i++) keys(Keys.X);
		assertEquals(type, painter());
	}

	/** Moves the mouse to a point of the 1280x720 virtual screen (y up) and lets the editor see it. */
	private static void point(float x, float y) {
		window.run(() -> {
			try {
				Field mouseX = DefaultLwjgl3Input.class.getDeclaredField("mouseX");
				Field mouseY = DefaultLwjgl3Input.class.getDeclaredField("mouseY");
				mouseX.setAccessible(true);
				mouseY.setAccessible(true);
				mouseX.setInt(Gdx.input, Math.round(x * Gdx.graphics.getWidth() / RavenGame.VIRTUAL_WIDTH));
				mouseY.setInt(Gdx.input, Math.round((RavenGame.VIRTUAL_HEIGHT - y) * Gdx.graphics.getHeight() / RavenGame.VIRTUAL_HEIGHT));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		window.frames(2);
	}

	/** Clicks a mouse button (0 left, 1 right) at a point of the virtual screen. */
	private static void click(float x, float y, int button) {
		point(x, y);
		window.run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown(Gdx.input.getX(), Gdx.input.getY(), 0, button);
			input.touchUp(Gdx.input.getX(), Gdx.input.getY(), 0, button);
		});
		window.frames(2);
	}

	/** Holds the keys down in order, then lets them go (keys(CONTROL_LEFT, S) is Ctrl+S). */
	private static void keys(int... codes) {
		window.run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			for (int code : codes) input.keyDown(code);
			for (int i = codes.length - 1; i >= 0; i--) input.keyUp(codes[i]);
		});
		window.frames(2);
	}

	private FileHandle saved(String path) {
		File file = new File(folder, path);
		assertTrue(path + " saved", file.isFile());
		return new FileHandle(file);
	}

	/** A level as the chunk painter makes one. */
	private static Level newLevel() {
		return new Level(32, 32, RavenGame.MAX_STREAM_BUFFER, RavenGame.STREAM_CHUNK_SIZE, game.tileTypes, game.gameContext);
	}

	private static TileMap mainLayer() {
		return game.level.getLayer(StageData.mainLayerIndex);
	}

	@Test
	public void eTogglesTheEditorAndXWalksThroughItsPainters() {
		keys(Keys.E);
		assertEquals(GameStates.PLAYING, state());
		keys(Keys.E);
		assertEquals(GameStates.EDITING, state());
		Set<PainterType> seen = new HashSet<>();
		for (int i = 0; i < PainterType.values().length; i++) {
			seen.add(painter());
			window.run(() -> Gdx.input.getInputProcessor().keyDown(Keys.H));
			window.frames(2);
			assertTrue(window.call(() -> editor.helpText.visible)); // the help panel while H is held
			window.run(() -> Gdx.input.getInputProcessor().keyUp(Keys.H));
			assertTrue(window.frameHasDetail());
			keys(Keys.X);
		}
		assertEquals(PainterType.values().length, seen.size());
	}

	@Test
	public void aTilePaintedFromTheBoardIsSavedWithTheLevel() {
		use(PainterType.MapPainter);
		keys(Keys.T); // the tile board
		click(700, 400, 0); // picks a tile and goes back to painting
		short tile = window.call(() -> editor.tileLibrary.hoverTile);
		assertNotEquals(-1, tile);
		click(640, 600, 0);
		int x = window.call(() -> editor.placeTool.gridWidth), y = window.call(() -> editor.placeTool.gridHeight);
		assertEquals(tile, (short) window.call(() -> mainLayer().getTile(x, y)));

		keys(Keys.CONTROL_LEFT, Keys.S);
		// the level, and with it the editor data, tile types, presets, pairings and collision shapes
		for (String file : new String[] {"data/maps/Map1.map", "data/editorMaps/Map1.editor", "data/TileTypes1.dat",
				"data/TilePresets1.dat", "data/tileInterchange.json", "data/collision/mainChar.col"}) saved(file);
		// the folder saved in is the one the game reads its levels from (the desktop start runs in the assets)
		keys(Keys.E);
		window.backToMap();
		window.startLevel(window.stage(1));
		assertEquals(tile, (short) window.call(() -> game.level.getStageLayer(StageData.mainLayerIndex).getTile(x, y)));
	}

	@Test
	public void eOnTheMapAtTheStartOpensWorldMapEditing() {
		assertTrue(mapEditedAtStart);
	}

	@Test
	public void aPresetIsSavedAndStamped() {
		use(PainterType.MapPainter);
		keys(Keys.T);
		click(560, 300, 0); // a tile from the board
		short tile = window.call(() -> editor.tileLibrary.hoverTile);
		click(500, 600, 0);
		use(PainterType.PresetPainter);
		click(500, 600, 0); // marks the cell
		keys(Keys.ENTER);
		keys(Keys.CONTROL_LEFT, Keys.S);
		BrushPresetList presets = new BrushPresetList();
		window.run(() -> BinaryFileIO.read(saved("data/TilePresets1.dat"), presets));
		assertEquals(1, presets.getPresetCount(tile));

		use(PainterType.MapPainter);
		keys(Keys.T);
		click(560, 300, 0); // the tile again, now with its preset
		keys(Keys.B); // paints with the tile's presets
		click(900, 600, 0);
		int x = window.call(() -> editor.placeTool.gridWidth), y = window.call(() -> editor.placeTool.gridHeight);
		assertEquals(tile, (short) window.call(() -> mainLayer().getTile(x, y)));
		keys(Keys.SHIFT_LEFT, Keys.B);
	}

	@Test
	public void aCollisionShapeIsSavedAndLoaded() {
		use(PainterType.CollisionPainter);
		CollisionEditor shapes = editor.presetBrushes;
		keys(Keys.T);
		click(640, 360, 0); // a tile of the unit
		int triangles = window.call(() -> GameWindow.<Mesh>field(shapes, "currentShape").triangles.size());
		float[][] corners = {{560, 300}, {720, 300}, {640, 420}};
		for (float[] corner : corners) {
			point(corner[0], corner[1]);
			keys(Keys.P);
		}
		for (float[] corner : corners) {
			point(corner[0], corner[1]);
			keys(Keys.L);
		}
		int tile = window.call(() -> GameWindow.<Integer>field(shapes, "selectedIndex"));
		keys(Keys.CONTROL_LEFT, Keys.S);
		saved("data/collision/mainChar.col");

		window.run(() -> shapes.setUnit(GameWindow.field(shapes, "unit"))); // loads the unit's shapes again
		keys(Keys.T);
		click(640, 360, 0);
		assertEquals(tile, (int) window.call(() -> GameWindow.<Integer>field(shapes, "selectedIndex")));
		assertEquals(triangles + 1, (int) window.call(() -> GameWindow.<Mesh>field(shapes, "currentShape").triangles.size()));
	}

	@Test
	public void aChunkOfASourceLevelIsPaintedIntoTheEditorLevel() {
		use(PainterType.ChunkPainter);
		ChunkPaintScreen chunks = editor.chunkRenderer;
		window.run(() -> {
			for (int x = 12; x < 100; x++) mainLayer().setTile(x, 0, (short) -1);
		});
		keys(Keys.SPACE); // the next chunk at the cursor's column, 12
		window.run(() -> {
			Interval chunk = GameWindow.<IntervalTable>field(chunks, "chunkSequence").getInterval(1);
			TileMap source = GameWindow.<Level>field(chunks, "level").getLayer(StageData.mainLayerIndex);
			assertTrue(chunk.length() > 0);
			for (int x = 0; x < chunk.length(); x++) {
				for (int y = 0; y < RavenGame.STREAM_CHUNK_SIZE; y++) {
					assertEquals(source.getTile(chunk.start + x, y), mainLayer().getTile(12 + x, y));
				}
			}
			assertNotEquals(-1, mainLayer().getTile(12, 0));
		});
	}

	@Test
	public void anInterchangePairIsSavedBothWays() {
		use(PainterType.InterchangePainter);
		keys(Keys.T); // the tile board, showing pairings
		click(600, 360, 1); // the tile to pair from
		click(760, 360, 0); // paired with it
		int from = window.call(() -> editor.tileLibrary.pairer.emptyTileId);
		int to = window.call(() -> editor.interchangeTable.interchangeData.getAssociatedTiles(from).first());
		assertNotEquals(from, to);
		keys(Keys.CONTROL_LEFT, Keys.S);
		saved("data/tileInterchange.json");
		TileInterchange loaded = window.call(() -> TileInterchange.load("data/tileInterchange.json"));
		assertTrue(loaded.isPaired(from, to) && loaded.isPaired(to, from));
		keys(Keys.T);
	}

	@Test
	public void levelConversionWritesTheMapsBackAsTheyWere() {
		byte[] map = window.call(() -> Gdx.files.internal("data/maps/Map2.map").readBytes());
		window.run(() -> {
			Gdx.files.local("data/maps/Map2.map").writeBytes(map, false);
			Level level = newLevel();
			LevelConverter.convertLevels(level, false);
			assertEquals(2, level.getStageInfo().getMapNumber());
		});
		assertArrayEquals(map, saved("data/maps/Map2.map").readBytes());
		File[] backups = new File(folder, "data/maps").listFiles(File::isDirectory);
		assertArrayEquals(map, new FileHandle(new File(backups[0], "Map2.map")).readBytes());
	}

	@Test
	public void shiftAndPreviousTileKeysWorkBeforeATileIsPicked() {
		// a numpad shift and '[' before any tile is picked don't crash; '[' wraps to the last tile
		use(PainterType.CollisionPainter);
		CollisionEditor shapes = editor.presetBrushes;
		window.run(() -> shapes.setUnit(GameWindow.field(shapes, "unit"))); // the unit chosen again: no tile picked
		keys(Keys.NUMPAD_4);
		keys(Keys.J);
		keys(Keys.J); // markers on and off: back to corner points, still no tile
		keys(Keys.LEFT_BRACKET);
		int tiles = window.call(() -> GameWindow.<GridAtlas>field(shapes, "levelData").regions.size());
		assertEquals(tiles - 1, (int) window.call(() -> GameWindow.<Integer>field(shapes, "selectedIndex")));
	}

	@Test(timeout = 10000)
	public void mOnAnEnemyBelowTheGroundTargetsTheGroundAboveIt() {
		// M on an enemy placed below the ground steps up to the ground at once, not down through every row
		use(PainterType.EnemyPainter);
		point(640, 50); // below the ground line
		keys(Keys.C); // a new enemy at the cursor
		click(640, 50, 0); // selects it
		keys(Keys.M);
		ActorSpawn spawn = window.call(() -> editor.mapLayers.getWorld().spawns.select(a -> a.position.y < 0).iterator().next());
		assertEquals(0, spawn.targetId);
		keys(Keys.DEL);
	}
}
