/*
 * Applies momentum to the world, then stuns each eligible climber for a random time proportional
 * to the frame delta, using one reused Input.
 */
package com.dorsavo.raven.scene.effects;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.heroic.AbstractRaisingEnemy;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

public final class ParticleRenderer
{
   public GameWorld world;
   private Input batch;
   
   public ParticleRenderer(GameWorld world)
   {
      this.world = world;
      batch = new Input();
   }
   
   public final void render(final TimedTask task, final float deltaTime)
   {
      world.applyMomentum(1000.0f, task);
      // One Input is shared by every stun call in this pass, so it is reset and given its target
      // once, before the loop.
      batch.reset();
      batch.target.set(600.0f, 100.0f);
      // With a deltaTime of 0.2, each stun lasts a random time between 0.2 and 0.3.
      for (final Actor actor : world.eventLog.units)
      {
         // Only living climbers are stunned; a raising enemy only while not raised. The stun
         // time scales with deltaTime.
         if (actor instanceof Climber && actor.isAlive()
            && (!(actor instanceof AbstractRaisingEnemy) || !((AbstractRaisingEnemy) actor).isRaised()))
         {
            ((Climber) actor).stunFor(batch, MathUtils.random(1.0f * deltaTime, 1.5f * deltaTime));
         }
      }
   }
}
