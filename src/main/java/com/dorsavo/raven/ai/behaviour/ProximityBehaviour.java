/*
 * Every third update, while grounded and to the right of its parent, it projects each active,
 * unstuck projectile of another team 0.075 s ahead. It calls profile.onTouch when that point lies
 * within about 118 units of the owner's centre, since the square root of 14000 is about 118.3.
 */
package com.dorsavo.raven.ai.behaviour;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.enemy.Projectile;

/** Triggers the profile when an opposing projectile is predicted to pass close to the owner. */
public class ProximityBehaviour extends Behaviour {

   private static Vector2 _target = new Vector2(), _diff = new Vector2();

   private int tick = 0;

   @Override
   public final void update(float _dt) {
      if (++tick >= 3) {
         tick = 0;
         if (profile.grounded && owner.position.x > owner.parent.position.x)
            for (Projectile p : owner.game.eventLog.projectiles)
               if (p.getTeam() != owner.getTeam() && p.active && !p.isStuck()) {
                  _target.set(p.velocity);
                  _target.scl(.075f);
                  _target.add(p.position);
                  owner.getCenter(_diff);
                  _diff.sub(_target);
                  if (_diff.len2() < 14000f)
                     profile.onTouch();
               }
      }
   }

   @Override
   public final void onStart() {
      // MathUtils.random(3) gives 0 to 3 inclusive, spreading instances' checks across frames; 3
      // triggers on the first update.
      tick = MathUtils.random(3);
   }
}
