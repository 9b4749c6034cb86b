/*
 * Checks the world map of a new profile in one shared window: node buttons on the UI stage,
 * tap-to-select then tap-to-open, locked nodes, saving node and cloud layout with the S key, and
 * clouds clearing around a node that a completion reveals. Tests change gamerState, for example by
 * unlocking stage 2 or completing stage 6, and nothing resets it between tests; @After only closes
 * dialogs.
 */
package com.dorsavo.raven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.raven.clouds.Cloud;
import com.dorsavo.raven.clouds.CloudBackground;
import com.dorsavo.raven.clouds.CloudLayer;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.MapNode;
import com.dorsavo.raven.worldmap.MapNodeGraph;
import com.dorsavo.raven.worldmap.WorldMapStage;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The world map, reached from the start with no saved game (a new profile). */
public class WorldMapTest {
	private static GameWindow window;
	private static RavenGame game;

	@BeforeClass
	public static void start() {
		window = GameWindow.openOnMap();
		game = window.game;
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

	private static MapNode node(int map) {
		// Looks up the node for a map number through the live node graph.
		return window.call(() -> map().nodeController.nodes.findNodeForMap(map));
	}

	@Test
	public void showsNodeButtons() {
		window.frames(10);
		Pixmap frame = window.screenshot();
		assertTrue(GameWindow.hasDetail(frame));
		frame.dispose();
		window.run(() -> {
			assertTrue(game.uiStage.isHintVisible());
			Array<MapNode> nodes = map().nodeController.nodes.getAllNodes();
			// A map of at least 35 nodes is expected.
			assertTrue(nodes.size >= 35);
			// Every node's button must belong to uiStage, or taps through the stage would never
			// reach it.
			for (MapNode node : nodes) assertSame(game.uiStage, node.levelButtonLink.getStage());
		});
	}

	@Test
	public void tapSelectsNodeAndSecondTapOpensLevelStart() {
		// On a new profile only stage 1 is unlocked, so stage 2 is opened first.
		window.run(() -> game.gamerState.getStageState(2).unlocked = true);
		window.tap(node(2).levelButtonLink);
		window.run(() -> {
			assertEquals(2, game.gamerState.getSelectedGate().index);
			assertNull(game.uiStage.screenStack.current);
		});
		window.tap(node(2).levelButtonLink);
		window.run(() -> assertSame(game.uiStage.levelPanel, game.uiStage.screenStack.current));
	}

	@Test
	public void lockedNodeDoesNotOpen() {
		// The selection is captured before the two taps, so the check proves neither tap on locked
		// node 5 moved it.
		Gate selected = window.call(() -> game.gamerState.getSelectedGate());
		window.tap(node(5).levelButtonLink);
		window.tap(node(5).levelButtonLink);
		window.run(() -> {
			assertNull(game.uiStage.screenStack.current);
			assertEquals(selected.index, game.gamerState.getSelectedGate().index);
		});
	}

	@Test
	public void saveKeyWritesNodesAndCloudsThatLoadBack() {
		FileHandle nodes = Gdx.files.local("data/WorldMapNodes.json"), sky = Gdx.files.local("data/WorldMapSky.json");
		// Any existing file is kept and written back in finally; a file that did not exist is
		// deleted there, so the data folder ends as it began.
		String keptNodes = nodes.exists() ? nodes.readString() : null, keptSky = sky.exists() ? sky.readString() : null;
		try {
			// A 40-unit move makes the saved layout differ from the loaded one.
			window.run(() -> node(3).x += 40); // as an editor drag moves it
			window.run(() -> {
				window.key(Input.Keys.S); // in the same frame as the check: clouds drift every frame
				Json json = new Json();
				MapNodeGraph loaded = MapNodeGraph.load("data/WorldMapNodes.json");
				// Compares the JSON of the live graph with that of the graph read back from the
				// file just written.
				assertEquals(json.toJson(map().nodeController.nodes), json.toJson(loaded));
				assertEquals(node(3).x, loaded.findNodeForMap(3).x, 0f);
				assertEquals(json.toJson(map().cloudLayer.clouds), json.toJson(CloudBackground.load("data/WorldMapSky.json")));
			});
		} finally {
			// Moves node 3 back whether or not the checks passed.
			window.run(() -> node(3).x -= 40);
			if (keptNodes != null) nodes.writeString(keptNodes, false); else nodes.delete();
			if (keptSky != null) sky.writeString(keptSky, false); else sky.delete();
		}
	}

	@Test
	public void cloudsClearAroundReachedNode() throws Exception {
		// CloudLayer's clouds field is not reachable directly, so it is opened by reflection for
		// fadingClouds.
		Field clouds = CloudLayer.class.getDeclaredField("clouds");
		clouds.setAccessible(true);
		int before = window.call(() -> fadingClouds(clouds));
		// Stage 6 complete reveals node 7, which lies under clouds; back on the map they clear.
		window.run(() -> {
			game.gamerState.completeGate(new Gate(0, 6), map().nodeController.nodes);
			game.setupWorldMap(true);
		});
		// At least one more cloud must be fading after the map is rebuilt with node 7 revealed.
		assertTrue(window.call(() -> fadingClouds(clouds)) > before);
	}

	@SuppressWarnings("unchecked")
	private static int fadingClouds(Field clouds) throws Exception {
		// Counts, across all layers of the cloud background, the clouds whose isFadingOut is true.
		int fading = 0;
		for (CloudLayer layer : map().cloudLayer.clouds.layers) {
			for (Cloud cloud : (Array<Cloud>) clouds.get(layer)) if (cloud.isFadingOut()) fading++;
		}
		return fading;
	}
}
