/*
 * A charge-then-lunge cycle kept in flags. While the owner is active it charges for 2.5 s, then
 * waits until the parent is active and isAheadOf(owner, -500) allows. It then reserves, bleeds top
 * speed below 40 and, on the ground, leaps backward with heavy gravity, hitting the parent at most
 * once in the air. Landing releases the reservation and marks finished. After that it hops forward
 * after random delays until near the parent, which resets the flags.
 */
package com.dorsavo.raven.ai.behaviour;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;

public class HoldReleaseBehaviour extends Behaviour {

   private boolean launched, hitDone, armed, finished, grabbed;
   private float chargeTime = 0f, elapsed, releaseDelay;

   /**
    * Static and shared by every instance; its fields are set before each damage call.
    */
   private static Input _attack = new Input();

   @Override
   public final void onStart() {
      resetFlags();
   }

   @Override
   public final void update(float _dt) {
      // chargeTime is never reset anywhere here, so the 2.5 s charge happens only once per
      // instance.
      if (!owner.isActive())
         target.forcedFrame = -1;
      else if (chargeTime < 2.5f)
         chargeTime += _dt;
      else if (!finished) {
         if (!launched && owner.parent.isActive() && owner.parent.isAheadOf(owner, -500)) {
            if (owner.canReserve(this) && profile.grounded) {
               owner.reserve(this);
               launched = true;
               owner.showWarning();
            }
         }
         if (launched && !hitDone) {
            float _reduction = profile.topSpeed * _dt * 8;
            float _newSpeed = profile.topSpeed - _reduction;
            profile.setTopSpeed(_newSpeed, true);
            if (_newSpeed < 40)
               hitDone = true;
            // Animator frames: 2 during the slowdown, 15 in the leap, -1 clears the forced frame.
            target.forcedFrame = 2;
         }
         if (hitDone && !armed && profile.grounded) {
            armed = true;
            profile.onTouch();
            owner.velocity.y *= .45f;
            owner.velocity.x = -850;
            owner.gravity = 15f;
            target.forcedFrame = 15;
         }
         if (armed) {
            if (profile.grounded) {
               target.forcedFrame = -1;
               owner.release(this);
               finished = true;
               randomizeDelay();
               profile.setTopSpeed(strength * 1.2f, true);
               // Replaces the random delay just set, so the first hop after landing waits only .25
               // s; later hops use .75–1.5 s.
               releaseDelay = .25f;
            } else {
               Actor _player = owner.parent;
               // grabbed limits the parent to one hit per leap; a solid parent gets onSpawn
               // instead of damage.
               if (!grabbed && owner.collidesWith(_player)) {
                  grabbed = true;
                  if (_player.isSolid())
                     _player.onSpawn();
                  else {
                     _attack.tracksTarget = true;
                     _attack.glancing = false;
                     _attack.target.set(owner.velocity);
                     _player.takeDamage(1000, _attack, null, null);
                  }
               }
            }
         }
      } else {
         elapsed += _dt;
         if (profile.grounded) {
            // Getting within 500 of the parent ends the hopping and re-arms the whole cycle.
            if (owner.isNear(owner.parent, 500)) {
               resetFlags();
               profile.setTopSpeed(strength, true);
            } else if (elapsed > releaseDelay && owner.canReserve(this)) {
               profile.onTouch();
               owner.velocity.y *= .95f;
               owner.velocity.x = 800f;
               randomizeDelay();
            }
         }
      }
   }

   @Override
   public final boolean canInterrupt() {
      return true;
   }

   private void randomizeDelay() {
      elapsed = 0;
      releaseDelay = MathUtils.random(.75f, 1.5f);
   }

   private void resetFlags() {
      launched = hitDone = armed = finished = grabbed = false;
   }
}
