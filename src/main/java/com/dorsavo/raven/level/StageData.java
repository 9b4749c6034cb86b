/*
 * Holds one stage: six switchable tile layers plus spawn, pathing, sprite, trap, gate, tracker and
 * timeline sections, along with the LevelMeta it was built for. It reads and writes itself as a
 * binary stream in one fixed order, so read and write must list the sections identically. A null
 * file leaves every section empty and distance at its default of 500.
 */
package com.dorsavo.raven.level;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.tile.RunLengthRow;
import com.dorsavo.tile.RunLengthTileMap;
import com.dorsavo.tile.SwitchableTileMap;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileMapSerializer;
import com.dorsavo.raven.entity.ActorSpawnList;
import com.dorsavo.raven.level.event.Timeline;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.path.PathSet;
import com.dorsavo.raven.point.PointSeries;
import com.dorsavo.raven.spawn.SpawnTimeline;
import com.dorsavo.raven.physics.Constants;
import com.dorsavo.raven.lighting.PathList;
import com.dorsavo.raven.entity2.SpriteBank;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StageData implements StreamSerializer {
    /**
     * Set in the static block below: six layers, with the main one at index 2, and three buffer
     * rows.
     */
    public static int layerCount;
    public static int mainLayerIndex;
    public static int bufferLayers;
    private TileMapSerializer mapSerializer;
    public LevelMeta stageInfo;
    public PointSeries pathingData;
    public SpawnTimeline gateState;
    public PathSet spawnTracker;
    public Timeline hudData;
    public ActorSpawnList spawnRules;
    public float distance = 500.0f;
    public SpriteBank spawnData;
    private BinaryFileIO fileIo;
    PathList trapData;
    Array<SwitchableTileMap> layers;

    public StageData(LevelMeta stageInfo, FileHandle file, int mapWidth, int mapHeight) {
        this.fileIo = new BinaryFileIO();
        this.spawnData = new SpriteBank();
        this.pathingData = new PointSeries();
        this.gateState = new SpawnTimeline();
        this.spawnTracker = new PathSet();
        this.hudData = new Timeline();
        this.trapData = new PathList();
        this.spawnRules = new ActorSpawnList();
        this.mapSerializer = new TileMapSerializer();
        this.layers = new Array<SwitchableTileMap>();
        this.stageInfo = stageInfo;
        // Layers are allocated at full size before reading, so readMap fills maps that already
        // exist.
        for (int i = 0; i < StageData.layerCount; ++i) {
            SwitchableTileMap layer = new SwitchableTileMap(mapWidth, mapHeight);
            this.layers.add(layer);
        }
        if (file != null) {
            BinaryFileIO.read(file, this);
        }
    }

    @Override
    public final void read(DataInputStream dataInputStream) {
        try {
            for (final TileMap tileMap : this.layers) {
                final SwitchableTileMap switchableMap = (SwitchableTileMap)tileMap;
                // Array mode is switched off while the serializer handles a layer and restored
                // afterwards, on both read and write.
                final boolean arrayMode = switchableMap.arrayMode;
                switchableMap.setArrayMode(false);
                this.mapSerializer.readMap(dataInputStream, switchableMap);
                switchableMap.setArrayMode(arrayMode);
            }
            this.spawnRules.read(dataInputStream);
            this.pathingData.read(dataInputStream);
            this.distance = dataInputStream.readFloat();
            // A short that write always stores as 1 is read and discarded here.
            dataInputStream.readShort();
            this.spawnData.read(dataInputStream);
            this.trapData.read(dataInputStream);
            this.gateState.read(dataInputStream);
            this.spawnTracker.read(dataInputStream);
            this.hudData.read(dataInputStream);
        }
        catch (IOException e) {
            Gdx.app.log("ERROR", "Map file buggered");
        }
    }

    @Override
    @SneakyThrows
    public final void write(DataOutputStream dataOutputStream) {
        for (final TileMap tileMap : this.layers) {
            final RunLengthTileMap switchableMap = (RunLengthTileMap)tileMap;
            // Before writing, the first rows of each layer are overwritten with one run of
            // Constants.FIRST across the full width. With bufferLayers 3 and a ground buffer of 1,
            // rows 0 and 1 are filled; a ground buffer of 3 or more fills none. The change also
            // stays in the in-memory layer.
            for (int rowsToFill = StageData.bufferLayers - this.stageInfo.getGroundLevelBuffer(), i = 0; i < rowsToFill; ++i) {
                switchableMap.rows[i] = RunLengthRow.single(Constants.FIRST, (short)switchableMap.width);
            }
            final boolean arrayMode = ((SwitchableTileMap)tileMap).arrayMode;
            ((SwitchableTileMap)tileMap).setArrayMode(false);
            this.mapSerializer.writeMap(dataOutputStream, (SwitchableTileMap)tileMap);
            ((SwitchableTileMap)tileMap).setArrayMode(arrayMode);
        }
        this.spawnRules.write(dataOutputStream);
        this.pathingData.write(dataOutputStream);
        dataOutputStream.writeFloat(this.distance);
        dataOutputStream.writeShort(1);
        this.spawnData.write(dataOutputStream);
        this.trapData.write(dataOutputStream);
        this.gateState.write(dataOutputStream);
        this.spawnTracker.write(dataOutputStream);
        this.hudData.write(dataOutputStream);
    }

    final TileMap getMainLayer() {
        return this.layers.get(StageData.mainLayerIndex);
    }

    final TileMap getLayer(final int n) {
        return this.layers.get(n);
    }

    public final LevelMeta getStageInfo() {
        return this.stageInfo;
    }

    public final SpawnTimeline getGateState() {
        return this.gateState;
    }

    public final float getDistance() {
        return this.distance;
    }

    static {
        StageData.layerCount = 6;
        StageData.mainLayerIndex = 2;
        StageData.bufferLayers = 3;
    }
}
