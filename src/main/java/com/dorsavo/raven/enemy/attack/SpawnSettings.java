/*
 * Adds tuning fields to a ProjectileSpawner, defaulting startValue to 0, minRange and maxRange
 * both to 50, and scale to 2; nothing here reads them.
 */
package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.ProjectileSpawner;
import com.dorsavo.raven.unit.Sprite;

public final class SpawnSettings extends ProjectileSpawner {
    public float startValue;
    public float minRange;
    public float maxRange;
    public float scale;

    public SpawnSettings(GameWorld world, Sprite owner) {
        super(world, owner);
        this.startValue = 0.0f;
        this.minRange = 50.0f;
        this.maxRange = 50.0f;
        this.scale = 2.0f;
    }
}
