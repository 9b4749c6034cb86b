/*
 * Owns the game world for one level and binds it to a loaded stage. The constructor builds the
 * GameWorld, the tile layer proxies and the systems that share the world. loadStage then points
 * the proxies, lanes, spawner and trap data at a StageData. reset returns the world, the systems
 * and the stage counters to their starting state for a new attempt. Most accessors read straight
 * through to stageData, so they and reset need a stage loaded first.
 */
package com.dorsavo.raven.level;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.tile.LayeredTileSource;
import com.dorsavo.tile.RunLengthRow;
import com.dorsavo.tile.RunLengthTileMap;
import com.dorsavo.tile.SwitchableTileMap;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileMapProxy;
import com.dorsavo.tile.scroll.RollingTileGrid;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.Accumulator;
import com.dorsavo.raven.core.Attempt;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.JumpReachData;
import com.dorsavo.raven.core.SlotSet;
import com.dorsavo.raven.entity.ActorOffset;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.enemy.attack.GroundFinder;
import com.dorsavo.raven.ai.behaviour.scan.JumpSearch;
import com.dorsavo.raven.projectile.BulletManager;
import com.dorsavo.raven.entity.weapon.Weapon;
import com.dorsavo.raven.entity.weapon.WeaponSet;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.level.convert.TileRemapper;
import com.dorsavo.raven.level.event.SpawnTracker;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.path.PathSet;
import com.dorsavo.raven.point.PointSeries;
import com.dorsavo.raven.spawn.SpawnPoint;
import com.dorsavo.raven.spawn.SpawnSweeper;
import com.dorsavo.raven.spawn.SpawnTimeline;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.lighting.PathList;
import com.dorsavo.raven.render.level.SegmentTrack;
import com.dorsavo.raven.render.mesh.MeshBuilder;
import com.dorsavo.raven.sprite.freetex.FreeTexManager;
import com.dorsavo.raven.entity.lane.LaneSet;
import com.dorsavo.raven.unit.ActorGrid;

import java.util.Iterator;

public final class Level
{
	/**
	 * GateTouchListener compares this against 0.25 to decide whether a touch ends the attempt;
	 * reset sets it to 0.
	 */
	public float deathTime;
    /**
     * reset sets this to 0. Above 3, together with isDeathReady, a touch leaves the level.
     */
    public int hitCount = 0;
    /**
     * One proxy per stage layer, each starting on its own RollingTileGrid; the main proxy forwards
     * to mapTiles.
     */
    private Array<TileMapProxy> tileLayers;
    /**
     * getDistance adds this to stageData.distance, and reset clears it.
     */
    public float timeOffset = 0.0f;
    private int mapWidth;
    private int mapHeight;
    public GameWorld engine;
    private TileRemapper pathfinderCache;
    public UiAssets uiAssets;
    public ActorOffset entitySystem;
    public SegmentTrack tileSystem;
    public BulletManager spawner;
    private FreeTexManager configurator;
    public SpawnSweeper stateController;
    public LaneSet gateStones;
    public WeaponSet enemySystem;
    public PathList rewardTracker;
    public ActorGrid worldView;
    public SpawnTracker hudController;
    public boolean finished;
    public float elapsed;
    public boolean won;
    public Array<RollingTileGrid> spriteLayers;
    public LayeredTileSource mapTiles;
    public boolean dead;
    public Gate currentMapInfo;
    public StageData stageData;

    public Level(int viewWidth, int viewHeight, int mapWidth, int mapHeight, Grid grid, UiAssets uiAssets)
    {
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        // engine is built before initLayers, which writes its tileWalker, and before the systems
        // that take it.
        this.engine = new GameWorld(grid, uiAssets, false);
        this.engine.jumpReaches = JumpReachData.load("data/precomputedData.json");
        this.uiAssets = uiAssets;
        this.initLayers(viewWidth, viewHeight, mapWidth, mapHeight);
        this.entitySystem = new ActorOffset(this.engine);
        this.tileSystem = new SegmentTrack();
        this.spawner = new BulletManager(this.engine);
        this.gateStones = new LaneSet();
        this.configurator = uiAssets.textureConfig;
        this.enemySystem = new WeaponSet(this.engine, uiAssets);
        this.stateController = new SpawnSweeper(this);
        this.rewardTracker = new PathList();
        this.worldView = new ActorGrid(this.engine.eventLog);
        this.hudController = new SpawnTracker(this);
    }

    public final LevelMeta getStageInfo()
    {
        return stageData == null ? null : stageData.stageInfo;
    }

    public final void startStage(FileHandle file, LevelMeta stageInfo)
    {
        this.loadStage(new StageData(stageInfo, file, mapWidth, mapHeight));
    }

    public final void saveProgress(FileHandle file)
    {
        BinaryFileIO.write(file, stageData);
    }

    public final void loadStage(StageData stageData)
    {
        this.stageData = stageData;
        GameWorld world = this.engine;
        // Gives the spawn list the world it spawns into, before anything else reads it.
        stageData.spawnRules.world = world;
        mapTiles.setPrimary(stageData.getMainLayer());
        // The tile walker gets the main proxy rather than the stage layer, so it follows whatever
        // target the proxy currently holds.
        this.engine.tileWalker.tileMap = this.getMainLayer();
        this.applyDifficulty();
        this.tileSystem.nodes = stageData.trapData;
        mapTiles.setPrimary(stageData.getMainLayer());
        // Every tile proxy is pointed at the matching stage layer, the main one through mapTiles,
        // whose writes also reach the editor's jump simulator grid.
        for (int i = 0; i < StageData.layerCount; ++i)
        {
            tileLayers.get(i).nextTarget = i == StageData.mainLayerIndex ? mapTiles : stageData.getLayer(i);
        }
        this.rewardTracker.shareFrom(stageData.trapData);
        // Binds each of the six lanes to the matching slot of the stage's sprite bank.
        for (int slot = 0; slot < 6; ++slot)
        {
            this.gateStones.lanes.get(slot).target = this.stageData.spawnData.getSlot(slot);
        }
        this.spawner.targets = stageData.spawnRules;
    }

    public final void applyDifficulty()
    {
        // Applies the stage's sprite bank to the texture configuration taken from uiAssets.
        configurator.applyConfig(stageData.spawnData);
    }

    public final void reset()
    {
        GameWorld world = this.engine;
        world.currentStats.reset();
        world.ended = false;
        Accumulator scoreTally = world.scoreTally;
        scoreTally.elapsed = 0.0f;
        scoreTally.count = 0;
        world.momentum.reset();
        // The event log is cleared and the player is added back, leaving the player as its only
        // entry.
        world.eventLog.clear();
        world.eventLog.add(world.player);
        world.player.reset();
        world.particles.recycleAll();
        world.turnClock.reset();
        MeshBuilder effectPool = world.buffManager;
        effectPool.colors.set(0.0f, 0.0f, 0.0f, 0.0f);
        effectPool.vertexPool.freeAll(effectPool.vertices);
        effectPool.vertices.clear();
        world.abilityManager.chosenIndex = -1;
        world.pushState.velocity = 0.0f;
        // units and jumpSearch get fresh objects on every reset instead of being cleared.
        world.units = new GroundFinder(world);
        world.jumpSearch = new JumpSearch(world);
        world.removeQueue.clear();
        world.deathQueue.clear();
        world.spawnQueue.clear();
        world.tileMap.clear();
        world.paused = false;
        world.elapsedTime = 0.0f;
        SlotSet comboSlots = world.comboSlots;
        // Of the first three combo slots, any attempt that has begun but is not exhausted is
        // marked as failed.
        for (int i = 0; i < 3; ++i)
        {
            Attempt slot = comboSlots.slots.get(i);
            if (!slot.isFresh() && !slot.isExhausted())
            {
                slot.failed = true;
            }
        }
        for (Weapon enemy : this.enemySystem.weapons)
        {
            enemy.reset();
        }
        this.elapsed = 0.0f;
        this.deathTime = 0.0f;
        this.finished = false;
        this.won = false;
        this.dead = false;
        this.hitCount = 0;
        StageData stage = this.stageData;
        // Clearing consumed lets every spawn fire again in the new attempt.
        Iterator<ActorSpawn> spawns = stage.spawnRules.spawns.iterator();
        while (spawns.hasNext())
        {
            spawns.next().consumed = false;
        }
        SpawnTimeline gateState = stage.gateState;
        for (SpawnPoint point : gateState.spawns)
        {
            point.reset();
        }
        // Gate spawn progress, pathing count and spawn tracker count all restart from zero.
        com.dorsavo.raven.spawn.SpawnTracker progress = gateState.tracker;
        progress.lastSpawn = 0.0f;
        progress.spawnCount = 0;
        stage.pathingData.count = 0;
        stage.spawnTracker.count = 0;
        this.worldView.target = this.engine.player;
        this.hudController.reset();
        this.timeOffset = 0.0f;
    }

    private void initLayers(int viewWidth, int viewHeight, int mapWidth, int mapHeight)
    {
        this.tileLayers = new Array<>();
        this.spriteLayers = new Array<>();
        for (int i = 0; i < StageData.layerCount; ++i)
        {
            // Each grid is sized from the map height and the view size; the map width does not
            // enter into it.
            RollingTileGrid sprites = new RollingTileGrid(mapHeight, viewWidth, viewHeight);
            TileMapProxy layerProxy = new TileMapProxy(sprites);
            this.spriteLayers.add(sprites);
            this.tileLayers.add(layerProxy);
        }
        this.mapTiles = new LayeredTileSource();
        this.tileLayers.get(StageData.mainLayerIndex).nextTarget = this.mapTiles;
        // 32767 is Short.MAX_VALUE, and StageData.write stores a row's width as a short.
        if (mapWidth >= 32767)
        {
            throw new IllegalArgumentException("Currently does not support maps wider than: 32767");
        }
        this.engine.tileWalker.tileMap = this.getMainLayer();
    }

    private TileMap getMainLayer()
    {
        return this.tileLayers.get(StageData.mainLayerIndex);
    }

    public final void setLayersVisible(boolean visible)
    {
        // true puts each proxy back on its base target. false calls switchTarget on every proxy,
        // once per call.
        for (TileMapProxy proxy : this.tileLayers)
        {
            if (visible)
            {
                proxy.target = proxy.base;
                continue;
            }
            proxy.switchTarget();
        }
    }

    public final TileMap getLayer(int index)
    {
        return this.tileLayers.get(index);
    }

    public final TileMap getStageLayer(int index)
    {
        return stageData.getLayer(index);
    }

    /**
     * With StageData's default distance of 500 and no offset, this returns 500. GateTouchListener
     * divides the player's x by this value.
     */
    public final float getDistance()
    {
        return stageData.distance + timeOffset;
    }

    public final void setDistance(float distance)
    {
        stageData.distance = distance;
    }

    public final SpawnTimeline getGateData()
    {
        return stageData.gateState;
    }

    /**
     * True whenever findConsumed returns anything other than -1.
     */
    public final boolean hasActiveGate()
    {
        return stageData.gateState.findConsumed() != -1;
    }

    public final PointSeries getPathing()
    {
        return stageData.pathingData;
    }

    public final PathSet getSpawnTracker()
    {
        return stageData.spawnTracker;
    }

    public final GameWorld getEngine()
    {
        return this.engine;
    }

    public final boolean isFinished()
    {
        return this.finished;
    }

    /**
     * GateTouchListener combines this with a hitCount above 3 to end the level.
     */
    public final boolean isDeathReady()
    {
        return this.elapsed >= 1.25f;
    }

    /**
     * Enables array mode on all layers.
     */
    public final void enableTurbo()
    {
        StageData stage = this.stageData;
        Gdx.app.log("", "Enabling turbo mode for all layers.");
        for (SwitchableTileMap layer : stage.layers)
        {
            layer.setArrayMode(true);
        }
    }

    /**
     * Returns the across count of the given tile sheet file.
     */
    public final int getMapAcross(int layer)
    {
        return this.uiAssets.tileSheetData.settings.files.get(layer).across;
    }

    /**
     * Remaps every tile id of all stage layers in place, using a
     * {@link TileRemapper} created on first use.
     */
    public final void remapTileIds()
    {
        // The remapper is built on the first call and kept for later calls.
        if (this.pathfinderCache == null)
        {
            this.pathfinderCache = new TileRemapper(this.uiAssets);
        }
        TileRemapper converter = this.pathfinderCache;
        for (int layer = 0; layer < StageData.layerCount; ++layer)
        {
            TileMap tileLayer = this.getStageLayer(layer);
            // The cast assumes each stage layer is a RunLengthTileMap, as StageData.write does
            // too. Every short in each row's values array is replaced by its remapped id.
            RunLengthRow[] rleRows = ((RunLengthTileMap)tileLayer).rows;
            for (RunLengthRow rleRow : rleRows)
            {
                short[] tiles = rleRow.values;
                for (int i = 0; i < tiles.length; ++i)
                {
                    tiles[i] = converter.remapTile(tiles[i]);
                }
            }
        }
    }

    public final boolean hasCurrentMap()
    {
        return this.currentMapInfo != null;
    }

    public final BulletManager getSpawner()
    {
        return this.spawner;
    }
}
