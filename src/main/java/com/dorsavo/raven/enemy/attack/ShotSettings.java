/*
 * Adds tuning fields to a ProjectileSpawner, defaulting drag to 0.6, range to 120, spread to 50
 * and scale to 2; its Stageable target starts null.
 */
package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.ProjectileSpawner;
import com.dorsavo.raven.unit.Sprite;

public final class ShotSettings extends ProjectileSpawner {
    public Stageable target;
    public float drag;
    public float range;
    public float spread;
    public float scale;

    public ShotSettings(GameWorld game, Sprite boss) {
        super(game, boss);
        this.drag = 0.6f;
        this.range = 120.0f;
        this.spread = 50.0f;
        this.scale = 2.0f;
    }
}
