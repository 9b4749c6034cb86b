/*
 * While active is set from outside, each update scans the game's unit list for other entities on
 * the owner's team. Any one not yet recorded that the owner collides with takes 1000 damage with
 * an impulse built from the owner's velocity, and the owner loses a quarter of its speed per hit.
 * At most five entities are recorded per activation, and onStart clears the record and turns the
 * behaviour off.
 */
package com.dorsavo.raven.ai.behaviour;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

/** While active, launches each reachable same-team entity once, until the owner slows down. */
public class ChainTargetBehaviour extends Behaviour {

   private static int maxTargets = 5;
   /**
    * Static, so every instance shares it; glancing and target are rewritten before each use.
    */
   private static Input hitInfo = new Input();
   private static Vector2 tmpVec = new Vector2();

   public boolean active = false;
   private Entity[] hitTargets = new Entity[maxTargets];
   public float elapsed = 0;

   @Override
   public final void update(float _dt) {
      if (active) {
         // Clearing active only affects later frames; the scan below still runs this frame.
         if (owner.velocity.x < 400f)
            active = false;
         Array<Actor> _actors = owner.game.eventLog.units;
         for (int ai = 0; ai < _actors.size; ai++) {
            if (_actors.get(ai) instanceof Entity && _actors.get(ai) != owner) {
               Entity _actor = (Entity) _actors.get(ai);
               if (_actor.getTeam() == owner.getTeam()) {
                  // Ends true only if the actor is absent from hitTargets and some slot is still
                  // null, so once five are recorded no further entity is hit.
                  boolean _isNew = false;
                  for (int i = 0; i < maxTargets; i++) {
                     if (hitTargets[i] == _actor) {
                        _isNew = false;
                        break;
                     } else if (hitTargets[i] == null)
                        _isNew = true;
                  }
                  if (_isNew && owner.collidesWith(_actor)) {
                     hitInfo.glancing = false;
                     // Example: owner velocity (800,0) becomes (600,0), and the impulse is (390,0)
                     // turned by a random angle of up to 45 degrees either way.
                     owner.velocity.scl(.75f);
                     tmpVec.set(owner.velocity);
                     tmpVec.scl(.65f);
                     tmpVec.rotate(MathUtils.random(-45f, 45f));
                     hitInfo.target.set(tmpVec);
                     _actor.takeDamage(1000, hitInfo, null, null);
                     for (int i = 0; i < maxTargets; i++) {
                        if (hitTargets[i] == null) {
                           hitTargets[i] = _actor;
                           break;
                        }
                     }
                  }
               }
            }
         }
         elapsed += _dt;
      }
   }

   @Override
   public final void onStart() {
      active = false;
      for (int i = 0; i < maxTargets; i++)
         hitTargets[i] = null;
   }

   @Override
   public final boolean canInterrupt() {
      return true;
   }
}
