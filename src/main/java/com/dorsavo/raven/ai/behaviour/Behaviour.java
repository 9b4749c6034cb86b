/*
 * Base for per-owner behaviours: init stores the owner, its controller, an animator and a
 * strength, then calls onStart.
 */
package com.dorsavo.raven.ai.behaviour;

import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.unit.WalkAnimator;
import com.dorsavo.raven.bird.BirdController;

public abstract class Behaviour {
   protected Entity owner;
   protected BirdController profile;
   protected WalkAnimator target;
   protected float strength;
   public final void init(Entity owner, BirdController profile, WalkAnimator target, float strength) {
      this.owner = owner;
      this.profile = profile;
      this.strength = strength;
      this.target = target;
      // onStart runs only after all four fields are set, so subclasses may read them there.
      onStart();
   }
   public abstract void onStart();
   public abstract void update(float delta);
   public boolean canInterrupt() { return false; }
   public boolean isPersistent() { return false; }
   public void onEnd() { /* optional cleanup */ }
}
