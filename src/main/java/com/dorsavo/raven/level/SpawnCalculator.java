/*
 * Computes an experience potential for a level from its spawn list and frame statistics. The other
 * public fields hold related totals and progress for callers to fill and read. computePotential
 * writes into the Totals it is given and returns that same object.
 */
package com.dorsavo.raven.level;

import com.badlogic.gdx.Gdx;
import com.dorsavo.raven.core.FrameStats;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.unit.config.UnitConfig;

public final class SpawnCalculator {
    public long pickCount;
    public int spawnCount;
    /** Aggregated potential totals for the map. */
    public Totals totals;
    public long minSpawn;
    public long maxSpawn;
    public float specialBonus;
    public long mobPotential;
    public long pickPotential;
    public long quarterPotential;
    /** Share of the level covered (0..1), the exp before the stage multiplier, and after it. */
    public float progress;
    public long baseExp;
    public long totalExp;
    public Level level;
    public GameWorld stage;

    public SpawnCalculator(Level level) {
        this.totals = new Totals();
        this.level = level;
        this.stage = level.engine;
    }

    public final float getPlayerPosition() {
        return this.level.engine.player.position.x;
    }

    public final Totals computePotential(FrameStats stats, Totals totals) {
        totals.mobTotal = 0L;
        totals.pickTotal = 0L;
        for (ActorSpawn spawn : this.level.stageData.spawnRules.spawns) {
            UnitConfig type = this.level.engine.unitSpawner.configFor(spawn.kind);
            float previous = totals.mobTotal;
            // Each spawn adds exp times spawnChance, summed as a float and truncated to long at
            // every step. For example, exp 10 at chance 0.25 adds 2.5, so a running total of 0
            // becomes 2.
            totals.mobTotal = (long)(type.exp * type.spawnChance + previous);
        }
        totals.pickTotal += stats.expSpawned * 25L;
        totals.mobTotal += stats.specialSpawns;
        // Integer quarter of the mob total, taken after special spawns are added; for example, 10
        // gives 2.
        totals.shareTotal = totals.mobTotal / 4L;
        Gdx.app.log("", "FROM SPECIAL SPAWNS:" + stats.specialSpawns);
        Gdx.app.log("", "POTENTIAL FROM PICKS:" + totals.pickTotal);
        Gdx.app.log("", "POTENTIAL FROM MOBS:" + totals.mobTotal);
        return totals;
    }

    public final class Totals
    {
        /** Expected potential from mob kills + special spawns. */
        public long mobTotal;
        public long shareTotal;
        public long pickTotal;
    }
}
