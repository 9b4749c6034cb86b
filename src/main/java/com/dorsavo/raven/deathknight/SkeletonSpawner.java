/*
 * Minion spawner for the boss fight that caps skeletons at 8 by default and places each new one
 * relative to the player.
 */
package com.dorsavo.raven.deathknight;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;

public final class SkeletonSpawner extends MinionSpawner
{
    /**
     * Read as a percent chance that a spawn is a bomber.
     */
    float spawnChance = 10;

    public SkeletonSpawner(GameWorld game)
    {
        super(game);
        setMaxCount(8);
    }

    /**
     * With spawnChance 10, spawns are 10% bombers, then 20% of the remaining 90% are horses (18%),
     * leaving 72% plain skeletons.
     */
    @Override
    protected final EntityType pickSpawnType()
    {
        // Summon minions
        EntityType type = MathUtils.randomBoolean(spawnChance / 100f) ? EntityType.HEROIC_SKELETON_BOMBER : ((MathUtils.randomBoolean(0.2f)) ? EntityType.HEROIC_HORSE_SKELETON : EntityType.HEROIC_SKELETON);
        return type;
    }

    @Override
    protected final void onSpawned(Entity e)
    {
        // Set position based on player position:
        e.position.x = game.player.position.x - 270;
        // Places each skeleton 270 below the player's position.x at position.y 100.
        e.position.y = 100;
    }
}
