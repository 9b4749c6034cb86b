/*
 * Predicts where a target will be after some time and finds a tile row near that spot whose
 * neighbouring columns are all walkable by the TileWalker. findGround projects the target's centre
 * forward and reads the cell from the TileMap. It then searches rows outward from that cell and
 * returns (row + 1) times the tile height as y.
 */
package com.dorsavo.raven.enemy.attack;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.tile.TileMap;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.physics.TileWalker;
import com.dorsavo.raven.unit.Actor;

public final class GroundFinder {
    /**
     * The same vector is returned on every success, so a later call overwrites what an earlier
     * caller holds.
     */
    private Vector2 probe = new Vector2();
    private GameWorld world;
    private TileWalker grid;
    private TileMap sampler;

    public GroundFinder(GameWorld world2) {
        this.world = world2;
        this.grid = world2.tileWalker;
        this.sampler = world2.tileWalker.tileMap;
    }

    public final Vector2 findGroundSimple(Actor target, float time, int range) {
        return findGround(target, time, range, 3, 3, false, 0.0f);
    }

    // Looks for walkable tiles below and above the predicted landing column.
    public final Vector2 findGround(Actor target, float airTime, int maxSearch, int maxForward, int sampleBackward, boolean hasGrounded, float relativeVelocity) {
        float speedX;
        if (!hasGrounded) {
            speedX = target.velocity.x;
        } else {
            speedX = relativeVelocity;
        }
        float forecastX = target.getCenter(this.probe).x + (speedX * airTime);
        // Sampled 10 below position.y. getCellX and getCellY read the cell from this lookup, so
        // they must follow it.
        this.sampler.getTileAt(forecastX, target.position.y - 10.0f);
        int tx = this.sampler.getCellX();
        int ty = this.sampler.getCellY();
        this.probe.x = forecastX;
        // Each step tries ty + i first, but only while i < 15, then ty - i, but only while i <
        // maxSearch; at i = 0 both are row ty. With maxSearch 15, the step i = 15 checks nothing.
        for (int i = 0; i <= Math.max(15, maxSearch); i++) {
            if (i < 15 && isClear(tx, ty + i, maxForward, sampleBackward)) {
                setProbeY(i + ty);
                return this.probe;
            } else if (i < maxSearch && isClear(tx, ty - i, maxForward, sampleBackward)) {
                setProbeY(ty - i);
                return this.probe;
            }
        }
        return null;
    }

    private boolean isClear(int tx, int ty, int maxForward, int sampleBackward) {
        // Checks columns tx - maxForward through tx + sampleBackward inclusive: 1 and 1 mean 3
        // columns, 3 and 3 mean 7.
        for (int i = tx - maxForward; i <= tx + sampleBackward; i++) {
            if (!this.grid.isWalkable(i, ty)) {
                return false;
            }
        }
        return true;
    }

    private void setProbeY(int ty) {
        // Example: row 4 with 32-high tiles gives y = 160.
        this.probe.y = (ty + 1) * this.world.tileWalker.tileMap.getTileHeight();
    }
}
