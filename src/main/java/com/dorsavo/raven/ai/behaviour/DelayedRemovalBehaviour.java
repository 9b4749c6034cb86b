/*
 * A timed pulse cycle. After a random 2–3 s delay, it can start if the owner is within 300 of its
 * parent, has actors and can reserve. It then bleeds top speed, and once grounded it shakes
 * sideways around the saved position before launching a wave. Finally it resets, releases the
 * reservation and restores top speed to strength.
 */
package com.dorsavo.raven.ai.behaviour;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class DelayedRemovalBehaviour extends Behaviour {

   private float minDelay = 2, maxDelay = 3, delay, fadeTime = 0;
   private boolean started = false, fadeOut = false, absorbed = false, finishedPulse = false;

   private boolean removeOnEnd = true;

   private Vector2 savedPosition = new Vector2();

   @Override
   public final void onStart() {
      // Reuses onEnd so the first cycle also waits a fresh random delay.
      onEnd();
   }

   @Override
   public final void update(float _dt) {
      if ((delay -= _dt) <= 0 && !started && owner.isNear(owner.parent, 300) && owner.hasActors()) {
         if (owner.canReserve(this)) {
            owner.reserve(this);
            started = true;
            owner.showWarning();
         }
      }
      if (started && !fadeOut) {
         // Each frame multiplies top speed by (1 - 8·dt); at dt 1/60, 200 becomes about 173.3.
         float _reduction = profile.topSpeed * _dt * 8;
         float _newSpeed = profile.topSpeed - _reduction;
         profile.setTopSpeed(_newSpeed, true);
         if (_newSpeed < 40)
            fadeOut = true;
         owner.gravity = 2f;
      }
      if (fadeOut && !absorbed && profile.grounded) {
         // Saved once per cycle; the shake is centred on this point.
         savedPosition.set(owner.position);
         absorbed = true;
      }
      if (absorbed && profile.grounded) {
         fadeTime += _dt;
         float _amp = 25f, _shrinkDuration = .75f * .75f, _flattenDur = .25f * .75f;
         // _m rises from 0 to 1 over 0.5625 s, then falls back to 0 over 0.1875 s, ending at 0.75
         // s, which the end check below uses.
         float _m = fadeTime < _shrinkDuration ? fadeTime / _shrinkDuration : 1 - (fadeTime - _shrinkDuration) / _flattenDur;
         owner.position.x = savedPosition.x + _amp * _m * MathUtils.sin(fadeTime * 56f);
         owner.gravity = 2f;
         if (!finishedPulse && fadeTime > _shrinkDuration) {
            finishedPulse = true;
            if (removeOnEnd)
               owner.accumulateDistance();
            owner.launchWave(.75f, true, true);
         }
         if (finishedPulse && fadeTime > .75f) {
            onEnd();
            owner.release(this);
            profile.setTopSpeed(strength, true);
         }
      }
   }

   @Override
   public final void onEnd() {
      delay = MathUtils.random(minDelay, maxDelay);
      started = fadeOut = absorbed = false;
      fadeTime = 0;
      finishedPulse = false;
   }
}
