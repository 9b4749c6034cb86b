/*
 * Builds and holds two renderers for a level: a LayerStack over the level, the tile sheet and the
 * camera bounds, and a ParticleRenderer given the camera plus the engine's cameraBounds and
 * particles.
 */
package com.dorsavo.raven.level;

import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.particle.ParticleRenderer;

public final class LevelSystems {
    public LayerStack spawnedMobs;
    public ParticleRenderer pathDirector;

    public LevelSystems(Level level, UiAssets uiAssets, ScreenBounds camera) {
        this.spawnedMobs = new LayerStack(level, uiAssets.tileSheet, camera);
        this.pathDirector = new ParticleRenderer(camera, level.engine.cameraBounds, level.engine.particles);
    }

    public final LayerStack getMobs() {
        return this.spawnedMobs;
    }

    public final ParticleRenderer getPathDirector() {
        return this.pathDirector;
    }
}
