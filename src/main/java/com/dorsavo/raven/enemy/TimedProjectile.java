/*
 * A shot that flies in a straight line with no gravity, turns to face along its velocity, and
 * removes itself one second after delay.
 */
package com.dorsavo.raven.enemy;

import com.dorsavo.raven.core.CameraBounds;

public final class TimedProjectile extends Projectile {
  private float delay = 1.0f;

  public TimedProjectile(CameraBounds battleSystem) {
    super(battleSystem);
    this.hitBox.setPosition(43.0f, 8.0f);
  }

  @Override
  public final void reset() {
    super.reset();
    // Overrides the base defaults. It ricochets, and damage 200 is what getDamage reports.
    this.elapsed = 0;
    this.delay = 1.0f;
    this.isRicochet = true;
    this.damage = 200;
  }

  @Override
  public final void update(float dt) {
    super.update(dt);
    this.rotation = this.velocity.angle();
    // With the default delay of 1.0 this ends at elapsed 2. active is cleared so the collision
    // loop stops testing it.
    if (this.elapsed >= this.delay + 1.0f) {
      this.remove();
      this.active = false;
    }
  }

  @Override
  public final void onUpdate(float dt) {
    this.position.x += this.velocity.x * dt;
    this.position.y += this.velocity.y * dt;
  }

  /**
   * Always false, so the base drawFrames never draws this shot.
   */
  @Override
  public final boolean isLive() {
    return false;
  }
}
