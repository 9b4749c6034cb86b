/*
 * Builds one of each scene effect helper against the same world. lighting wraps the world's
 * particle system, and BackdropEffect also gets the UI assets for its emitter offsets.
 */
package com.dorsavo.raven.scene.effects;

import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.e.flame.DebrisSpawner;
import com.dorsavo.raven.particle.ParticleHelper;

public final class EffectSet
{
   public DebrisSpawner overlay;
   public ParticleRenderer particleRenderer;
   public ParticleHelper lighting;
   public BackdropEffect backdrop;
   
   public EffectSet(GameWorld world, UiAssets assets)
   {
      overlay = new DebrisSpawner(world);
      particleRenderer = new ParticleRenderer(world);
      lighting = new ParticleHelper(world.particles);
      backdrop = new BackdropEffect(world, assets);
   }
}
