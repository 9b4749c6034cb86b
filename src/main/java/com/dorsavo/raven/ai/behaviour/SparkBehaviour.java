/*
 * When grounded and no more than 100 right of its parent, it touches the profile, boosts x
 * velocity by 10% and restarts a random 0.1–0.75 s timer. When the timer completes, it sets
 * velocity to (900,800), resets the profile and emits a line spark along the new velocity.
 */
package com.dorsavo.raven.ai.behaviour;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;

/** Speeds up once level with its target, then bursts off with a spark particle. */
public class SparkBehaviour extends Behaviour {

   private static Vector2 tmpVec = new Vector2();
   private float boostDuration;
   private float boostTimer = 0;
   private boolean boosting;

   @Override
   public final void update(float _dt) {
      // Checked every frame, so while it holds, velocity.x compounds by 1.1 per frame and the
      // timer restarts; the burst fires only after it stops holding for longer than boostDuration.
      if (profile.grounded && owner.position.x < owner.parent.position.x + 100) {
         profile.onTouch();
         owner.velocity.x *= 1.1f;
         boosting = true;
         boostDuration = MathUtils.random(.1f, .75f);
         boostTimer = 0;
      }
      if (boosting) {
         boostTimer += _dt;
         if (boostTimer > boostDuration) {
            owner.velocity.set(900, 800);
            profile.reset();
            boosting = false;
            Particle _p = owner.game.particles.spawn(ParticleSystem.lineSparkDef, 3).setLifetime(.25f);
            _p.opacity = 1;
            owner.getCenter(tmpVec);
            _p.x = tmpVec.x;
            _p.y = tmpVec.y;
            _p.scale = 1.7f;
            tmpVec.set(owner.velocity);
            // Example: velocity (900,800) puts the spark (15, 13.3) ahead of the centre, moving at
            // (90,80) with a rotation of about 41.6 degrees.
            tmpVec.scl(1 / 60f);
            _p.x += tmpVec.x;
            _p.y += tmpVec.y;
            tmpVec.set(owner.velocity);
            tmpVec.scl(.1f);
            _p.rotation = tmpVec.angle();
            _p.velocityX = tmpVec.x;
            _p.velocityY = tmpVec.y;
         }
      }
   }

   @Override
   public final void onStart() {}
}
