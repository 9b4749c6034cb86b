/*
 * Holds the world map's level and gauntlet nodes, reads them from a JSON file and writes them
 * back, and answers ordering and stone-lock questions about them. load deserializes the two
 * persisted lists, pads the level list up to Hero.TOTAL_NUMBER_OF_LEVELS, then rebuilds the
 * transient allNodes list with level nodes first and gauntlet nodes after. If reading or parsing
 * throws, it logs the error and returns a graph of padded levels with no gauntlets. Callers that
 * index levelNodes by stage number depend on that padding.
 */
package com.dorsavo.raven.worldmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.raven.model.Hero;

public class MapNodeGraph {

    /* Persisted to json */
    private Array<LevelNode> levelNodes;

    private Array<GauntletNode> gauntletNodes;

    /* Not persisted to json */
    private transient Array<MapNode> allNodes;

    public MapNodeGraph() {
        this.levelNodes = new Array<LevelNode>();
        this.gauntletNodes = new Array<GauntletNode>();
        this.allNodes = new Array<MapNode>();
    }

    /**
     * Appends nodes until the level list reaches the total, continuing after the last stored node:
     * if it sits at x=870 with map 3, the next gets x=1030, y=200, map 4. With no stored nodes it
     * starts at x=550, map 1; at or above the total it adds nothing.
     */
    private MapNodeGraph padUpToNumberOfLevels() {
        float startX = 550;
        int startZ = 1;
        if (levelNodes.size != 0) {
            final LevelNode last = levelNodes.get(levelNodes.size - 1);
            startX = last.x + 160f;
            startZ = last.map + 1;
        }

        for (int i = levelNodes.size; i < Hero.TOTAL_NUMBER_OF_LEVELS; i++) {
            final LevelNode levelNode = new LevelNode();
            levelNode.x = startX;
            levelNode.y = 200f;
            levelNode.map = startZ;
            levelNodes.add((levelNode));
            startX += 160f;
            startZ++;
        }
        return this;
    }


    public static MapNodeGraph load(String path) {
        MapNodeGraph result;
        try {
            final String json = Gdx.files.internal(path).readString();
            result = new Json().fromJson(MapNodeGraph.class, json);
            result.padUpToNumberOfLevels();
            // allNodes is transient and not read from JSON, so it is rebuilt here; the J editor
            // key in WorldMapStage reveals nodes in this order.
            result.allNodes.clear();
            result.allNodes.addAll(result.levelNodes);
            result.allNodes.addAll(result.gauntletNodes);

        } catch (Exception e) {
            Gdx.app.error("ERROR", "Failed to load " + path + " " + e.getMessage());
            result = new MapNodeGraph().padUpToNumberOfLevels();
            result.allNodes.addAll(result.levelNodes);
        }
        return result;
    }

    public static void save(String path, MapNodeGraph nodemap) {
        // The false flag overwrites the file rather than appending; the transient allNodes is not
        // written.
        Gdx.files.local(path).writeString(new Json().prettyPrint(nodemap), false);
        Gdx.app.log("SUCCESS", "Saved: " + path);
    }

    /**
     * Same-kind nodes compare by identity position in their own list, so a node missing from it
     * (index -1) sorts before every listed node; across kinds, level nodes come first, so the
     * answer is just whether the source is a LevelNode.
     */
    public boolean ordered(MapNode sourceNode, MapNode destNode) {
        if (sourceNode == null || destNode == null) return false;

        if (sourceNode instanceof LevelNode && destNode instanceof LevelNode) {
            final int source = levelNodes.indexOf((LevelNode) sourceNode, true);
            final int dest = levelNodes.indexOf((LevelNode) destNode, true);
            return source < dest;

        } else if (sourceNode instanceof GauntletNode && destNode instanceof GauntletNode) {
            final int source = gauntletNodes.indexOf((GauntletNode) sourceNode, true);
            final int dest = gauntletNodes.indexOf((GauntletNode) destNode, true);
            return source < dest;

        } else {
            return sourceNode instanceof LevelNode;
        }
    }

    public Array<MapNode> getAllNodes() {
        return allNodes;
    }

    public Array<LevelNode> getLevelNodes() {
        return levelNodes;
    }

    public Array<GauntletNode> getGauntletNodes() {
        return gauntletNodes;
    }

    /**
     * Linear scan returning the first level node with this map number, or null.
     */
    public LevelNode findNodeForMap(int map) {
        for (LevelNode levelNode : levelNodes) {
            if (levelNode.map == map) {
                return levelNode;
            }
        }
        return null;
    }

    public boolean sufficientStonesToUnlockMap(int map, Hero gamerState) {
        LevelNode node = findNodeForMap(map);
        // True when the node has no stone lock or the hero's stone total meets it: with 12
        // required, 12 stones pass and 11 fail. A level node with this map number must exist.
        return !node.isStoneLocked() || gamerState.countTotalStones() >= node.stoneLock.totalRequired;
    }
}
