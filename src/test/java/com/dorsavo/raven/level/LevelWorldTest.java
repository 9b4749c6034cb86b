/*
 * Tests the level's stage data: its binary round trip, the loading of every world-map and gauntlet
 * map through the map loader, resuming play at a waypoint gate, and the firing of heroic events on
 * a shipped map. The configs loaded in start feed every StageData built here, so start must run
 * before any helper. The helpers stage, world and level build a synthetic stage, a world with a
 * player, and a Level that the sweeper and tracker read from.
 */
package com.dorsavo.raven.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.dorsavo.HeadlessGdx;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.deathknight.DeathKnight;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.heroic.HeroicGargoyle;
import com.dorsavo.raven.level.event.EventType;
import com.dorsavo.raven.level.event.LevelEvent;
import com.dorsavo.raven.level.event.SpawnTracker;
import com.dorsavo.raven.level2.LevelConfigs;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.point.Point;
import com.dorsavo.raven.spawn.SpawnPoint;
import com.dorsavo.raven.spawn.SpawnSweeper;
import com.dorsavo.raven.worldmap.GauntletNode;
import com.dorsavo.raven.worldmap.LevelNode;
import com.dorsavo.raven.worldmap.MapNodeGraph;
import java.io.*;
import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelWorldTest {
    /**
     * Level metadata shared by all tests, loaded once in start and null before it.
     */
    static LevelConfigs configs;

    @BeforeClass
    public static void start() {
        // The headless backend must be up before Gdx.app and Gdx.files are used by the next two
        // lines.
        HeadlessGdx.start();
        Gdx.app.setLogLevel(Application.LOG_ERROR);
        configs = LevelConfigs.load("data/levelMetaData.json");
    }

    /**
     * Serializes through the stage's own write into memory, so two results can be compared byte
     * for byte.
     */
    static byte[] bytes(StageData stage) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        stage.write(new DataOutputStream(out));
        return out.toByteArray();
    }

    /**
     * Each gate x becomes a gate spawn point, then grunts are placed at y 112: x runs 500, 1500,
     * 2500, 3500 and stops before 4000. Tests rely on spawn index 1 being at 1500 and index 2 at
     * 2500.
     */
    static StageData stage(float... gates) {
        StageData stage = new StageData(configs.getLevelMeta(1), null, 200, 32);
        for (float x : gates) {
            SpawnPoint gate = new SpawnPoint();
            gate.setPosition(x);
            stage.gateState.spawns.add(gate);
        }
        for (float x = 500; x < 4000; x += 1000) {
            ActorSpawn spawn = new ActorSpawn();
            spawn.kind = EntityType.NOOB_GRUNT;
            spawn.position.set(x, 112);
            stage.spawnRules.spawns.add(spawn);
        }
        return stage;
    }

    /** The level's parts read only stageData and engine; the full constructor needs the game's art. */
    static Level level(StageData stage, GameWorld world) throws Exception {
        // allocateInstance creates the Level without running any constructor, so every field but
        // the two set below keeps its Java default of null, zero or false.
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Level level = (Level) ((sun.misc.Unsafe) field.get(null)).allocateInstance(Level.class);
        level.stageData = stage;
        level.engine = world;
        return level;
    }

    static GameWorld world() {
        GameWorld world = new GameWorld(Grid.create(1), null, true);
        // The sweeper and the tracker move and read world.player, so the world needs one.
        world.player = new Player(world, false);
        return world;
    }

    @Test
    public void stageWrittenAndReadBackIsEqual() {
        StageData stage = stage(1000, 2000);
        // A tile, a path point, a HUD event and a distance give each section of the format
        // non-default data.
        stage.layers.get(StageData.mainLayerIndex).setTile(7, 2, (short) 130);
        Point stone = new Point();
        stone.position.set(900, 190);
        stage.pathingData.points.add(stone);
        stage.hudData.events.add(new LevelEvent(1500, 80, EventType.GARGOYLE));
        stage.distance = 4321;
        byte[] written = bytes(stage);
        // The target is built 1 by 1, so the tile check at (7, 2) only passes if read takes the
        // layer sizes from the stream.
        StageData read = new StageData(configs.getLevelMeta(1), null, 1, 1);
        read.read(new DataInputStream(new ByteArrayInputStream(written)));
        assertArrayEquals(written, bytes(read));
        assertEquals(130, read.getMainLayer().getTile(7, 2));
        assertEquals(4321, read.getDistance(), 0);
        // The four grunts the stage helper adds.
        assertEquals(4, read.spawnRules.size());
        // A gate set to position 2000 reads back 2000 as its time, so a spawn point's position and
        // time are one value.
        assertEquals(2000, read.gateState.spawns.get(1).getTime(), 0);
        assertEquals(EventType.GARGOYLE, read.hudData.getEvent(0).kind);
        assertEquals(190, read.pathingData.points.get(0).position.y, 0);
    }

    @Test
    public void everyWorldMapLevelLoadsThroughMapLoader() {
        MapNodeGraph nodes = MapNodeGraph.load("data/WorldMapNodes.json");
        AssetManager assets = new AssetManager();
        assets.setLoader(StageData.class, new MapLoader(new InternalFileHandleResolver()));
        // Tile types decide which tile values count as filled, for the ledge and ground checks.
        Grid tileTypes = new Grid();
        BinaryFileIO.read(Gdx.files.internal("data/TileTypes1.dat"), tileTypes);
        int count = 0;
        for (LevelNode node : nodes.getLevelNodes()) {
            // The expected stone count is the number of color-1 stones in the node's setup.
            count += load(assets, tileTypes, "data/maps/Map" + node.map + ".map", configs.getLevelMeta(node.map), node.stoneSetup.countColor(1));
            StageData stage = assets.get("data/maps/Map" + node.map + ".map", StageData.class);
            ActorSpawn climber = null;
            // This keeps the last spawn that has a target. A map with no such spawn leaves climber
            // null, and the check below then throws.
            for (ActorSpawn spawn : stage.spawnRules.spawns) if (spawn.hasTarget()) climber = spawn;
            // Uses the map number as the message. For a climber at x 320 the tile checked is
            // column 320 / 32 + 10 = 20, on row targetId - 1.
            assertTrue(node.map + "", stage.spawnTracker.size() == 3 && stage.hudData.size() == 4 // star paths, heroic events
                    && stage.gateState.spawns.peek().getTime() > stage.getDistance() * 0.75f // a waypoint for Resolve's every rank
                    && tileTypes.isFilled(stage.getMainLayer().getTile((int) climber.position.x / 32 + 10, climber.targetId - 1))); // a ledge
        }
        // Gauntlets load their chunk source map and expect no stones. Each chunk index must be
        // below the gate count minus one: five gates allow indexes 0 to 3.
        for (GauntletNode node : nodes.getGauntletNodes()) {
            LevelMeta meta = configs.getGauntletMeta(node.gauntlet);
            String source = meta.getChunkMeta().getChunkSource();
            count += load(assets, tileTypes, "data/maps/" + source + ".map", configs.getLevelMeta(source), 0);
            for (Integer chunk : meta.getChunkMeta().getChunkSeq()) assertTrue(chunk < assets.get("data/maps/" + source + ".map", StageData.class).gateState.size() - 1);
        }
        // load returns 1 for each node, including one whose map is already loaded, so this counts
        // nodes, not distinct files.
        assertEquals(52, count);
        assets.dispose();
    }

    static int load(AssetManager assets, Grid tileTypes, String path, LevelMeta meta, int stones) {
        // The isLoaded guard keeps a map shared by several gauntlets from being queued twice;
        // finishLoading then blocks until the queue is empty.
        if (!assets.isLoaded(path)) assets.load(path, StageData.class, new MapLoader.MapLoaderParameter(meta));
        assets.finishLoading();
        StageData stage = assets.get(path, StageData.class);
        assertTrue(path, tileTypes.isFilled(stage.getMainLayer().getTile(100, 0)));
        assertEquals(path, RavenGame.MAP_WIDTH, ((com.dorsavo.tile.RunLengthTileMap) stage.getMainLayer()).width);
        // The player's start row must be empty (-1) at column 100: a start height of 96 gives row
        // 3.
        assertEquals(path, -1, stage.getMainLayer().getTile(100, (int) (meta.getPlayerStartheight() / 32)));
        assertTrue(path, stage.spawnRules.size() > 0 && stage.getDistance() > 0);
        // Pathing data holds the stones, so its size must match the node's count.
        assertEquals(path, stones, stage.pathingData.size());
        return 1;
    }

    @Test
    public void continueAtWaypointStartsAtThatGate() throws Exception {
        // Gates stand at 1000, 2000 and 3000, and grunts at 500, 1500, 2500 and 3500.
        StageData stage = stage(1000, 2000, 3000);
        GameWorld world = world();
        new SpawnSweeper(level(stage, world)).continueFrom(1);
        // Continuing from gate 1 puts the player 800 before it, at 1200.
        assertEquals(2000 - 800, world.player.position.x, 0);
        assertEquals(stage.stageInfo.getPlayerStartheight(), world.player.position.y, 0);
        assertEquals(1, stage.gateState.findConsumed());
        assertFalse(stage.gateState.spawns.get(2).isConsumed());
        // The grunt at 1500 is ahead of the player at 1200 but behind the gate, so spawns are
        // consumed by gate position, not by player position.
        assertTrue(stage.spawnRules.spawns.get(1).isConsumed()); // 1500, behind the gate
        assertFalse(stage.spawnRules.spawns.get(2).isConsumed()); // 2500, ahead
    }

    @Test
    public void theShippedMapsHeroicEventsFireWhenThePlayerPassesTheirTimes() throws Exception {
        // Reads the shipped Map2 at full map size; the tracker's events and game are set directly.
        StageData stage = new StageData(configs.getLevelMeta(2), Gdx.files.internal("data/maps/Map2.map"), RavenGame.MAP_WIDTH, RavenGame.MAP_HEIGHT);
        GameWorld world = world();
        SpawnTracker tracker = new SpawnTracker(level(stage, world));
        tracker.events = stage.hudData;
        tracker.game = new DeathKnight(world);
        // Events 0 and 3 are used; by the comment below, the skeletons and the ice cube lie
        // between them.
        LevelEvent meteor = stage.hudData.getEvent(0), gargoyle = stage.hudData.getEvent(3);
        assertEquals(EventType.METEOR, meteor.kind);
        // One unit short of the meteor's time, spawnDelay must still be 16.
        world.player.position.x = meteor.getTime() - 1;
        tracker.spawnUntil(tracker.getPosX(), true);
        assertEquals(16, tracker.game.controller.spawnDelay, 0);
        world.player.position.x = meteor.getTime() + 1;
        tracker.spawnUntil(tracker.getPosX(), false);
        // Passing the meteor's time sets spawnDelay to its second parameter.
        assertEquals(meteor.params[1], tracker.game.controller.spawnDelay, 0);
        // Resetting to 16 makes a second meteor firing show up in the next check.
        tracker.game.controller.spawnDelay = 16;
        world.player.position.x = gargoyle.getTime() - 1;
        tracker.spawnUntil(tracker.getPosX(), false); // the skeletons and the ice cube between
        assertEquals(16, tracker.game.controller.spawnDelay, 0); // the meteors fired once only
        assertEquals(EventType.GARGOYLE, gargoyle.kind);
        // The gargoyle check counts units before and after, so exactly one must be added, and it
        // must be a HeroicGargoyle at the end.
        int units = world.eventLog.units.size;
        world.player.position.x = gargoyle.getTime() + 1;
        tracker.spawnUntil(tracker.getPosX(), true);
        assertEquals(units + 1, world.eventLog.units.size);
        assertTrue(world.eventLog.units.peek() instanceof HeroicGargoyle);
    }
}
