/*
 * Drives the owner's top speed through extend, hold and retract phases. activate starts phase 0,
 * which raises the top speed toward maxDistance, holds it for holdTime, then lowers it back to
 * strength. Leaving the ground or the owner going inactive ends it early and restores strength.
 */
package com.dorsavo.raven.ai.behaviour;

import com.dorsavo.raven.unit.Steerable;

public class RetractBehaviour extends Behaviour {

   private Steerable spring;

   private float stretchDuration = .25f, releaseSpeed = 1.5f, holdElapsed = 0;

   public boolean active = false;
   public float maxDistance = 600, holdTime = .25f;
   public short phase = 0;

   @Override
   public final void update(float _dt) {
      // Phases are 0 extend, 1 hold, 2 retract. strength serves as the rest speed.
      if (active)
         if (spring.isGrounded() && owner.isActive()) {
            float _len = spring.getTopSpeed();
            if (phase == 0) {
               if (_len < maxDistance) {
                  float _range = maxDistance - strength;
                  // Example: strength 200 and maxDistance 600 give a range of 400, so extending
                  // adds 1600 per second and takes 0.25 s; the last step may pass maxDistance.
                  spring.setTopSpeed(_len + _range * _dt / stretchDuration);
               } else
                  phase = 1;
            } else if (phase == 1) {
               holdElapsed += _dt;
               if (holdElapsed > holdTime)
                  phase = 2;
            } else if (phase == 2)
               if (_len > strength) {
                  float _range = maxDistance - strength;
                  // Retracting removes 400/1.5, about 267 per second, so it takes about 1.5 s.
                  spring.setTopSpeed(_len - _range * _dt / releaseSpeed);
               } else {
                  deactivate();
               }
         } else
            deactivate();
   }

   @Override
   public final void onStart() {
      spring = (Steerable) owner;
   }

   @Override
   public final boolean canInterrupt() {
      return true;
   }

   public final void activate() {
      // Ignored while already active, so repeated calls don't restart the phases.
      if (!active) {
         active = true;
         phase = 0;
         holdElapsed = 0;
      }
   }

   private void deactivate() {
      active = false;
      spring.setTopSpeed(strength, owner.isActive());
   }
}
