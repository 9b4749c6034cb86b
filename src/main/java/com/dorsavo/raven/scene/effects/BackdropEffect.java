/*
 * Emits two particle bursts around an actor through the world's lighting helper, one at the "back"
 * ice cube offsets and one at the "front" offsets, each with its own burst definition.
 */
package com.dorsavo.raven.scene.effects;

import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;

public final class BackdropEffect
{
   private GameWorld world;
   private UiAssets assets;
   
   public BackdropEffect(GameWorld world, UiAssets assets)
   {
      this.world = world;
      this.assets = assets;
   }
   
   public final void apply(final Actor frostActor)
   {
      // The spread is reset and then narrowed before emitting, so both bursts share one spread
      // range and earlier settings do not carry over.
      world.actionPlanner.lighting.resetSpread();
      world.actionPlanner.lighting.minSpread = 0.6f;
      world.actionPlanner.lighting.maxSpread = 0.7f;
      world.actionPlanner.lighting.emitWithSpacing(assets.iceCubeOffsets.find("back"), 0.25f, frostActor,
         ParticleSystem.quietBurstDef, 1.0f, 1.0f, frostActor.position.x, 0.0f, 5.0f, 0, 10.0f);
      world.actionPlanner.lighting.emitWithSpacing(assets.iceCubeOffsets.find("front"), 0.25f, frostActor,
         ParticleSystem.quietBurstAltDef, 1.0f, 1.0f, frostActor.position.x, 0.0f, 12.0f, 3, 10.0f);
   }
}
