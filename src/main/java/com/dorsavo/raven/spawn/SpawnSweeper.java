package com.dorsavo.raven.spawn;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level2.LevelMeta;

import java.util.Iterator;

public final class SpawnSweeper {
    public Level world;
    public SpawnPoint boundary;

    public GameWorld effects;

    public Player renderer;

    public LevelMeta overlay;

    public SpawnSweeper (Level world) {
        this.world = world;
    }

    /** Continue a run from the given waypoint of the gate timeline.
     *
     * @param waypoint Index of the gate to start at.
     */
    public final void continueFrom (int waypoint) {
        this.boundary = this.world.stageData.gateState
                .spawns.get(waypoint);
        this.effects = this.world.engine;
        this.renderer = this.effects.player;
        this.overlay = this.world.getStageInfo();

        // The player is placed 800 units before the waypoint's x, at the stage's start
        // height. Entities up to the boundary are consumed first.
        this.consumeUpToBoundary();
        this.renderer.position.set(this.boundary.getTime()
                - 800.0F, this.overlay
                .getPlayerStartheight());
        this.flagEntitiesBehind();
    }

    /** Flag all the actor spawns positioned before the boundary as consumed.
     *
     */
    public final void flagEntitiesBehind () {
        for (Iterator<ActorSpawn> iter = world.stageData.spawnRules.spawns.iterator(); iter.hasNext();) {
            ActorSpawn spawnData = iter.next();
            // Strict comparison against the boundary's time including its offset; spawns exactly
            // at it stay unconsumed.
            if (spawnData.position.x < boundary.getTime()) {
                spawnData.consumed = true;
            }
        }
    }

    /** Consume every spawn point up to and including the boundary.
     *
     */
    public final void consumeUpToBoundary () {
        for (Iterator<SpawnPoint> iter = world.stageData.gateState.spawns.iterator(); iter.hasNext();) {
            SpawnPoint entry = iter.next();
            // Consumes in list order and includes the boundary itself; matched by identity, so a
            // boundary not in the list consumes every spawn.
            entry.markConsumed();

            if (entry == boundary) {
                break;
            }
        }
    }
}
