/*
 * Stamps each shot with its owner's team and adds it to the world event log, where
 * CollisionHandler finds it and skips actors on that same team.
 */
package com.dorsavo.raven.enemy;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.Sprite;

public class ProjectileSpawner {
  public GameWorld world;
  public Sprite owner;

  public ProjectileSpawner(GameWorld world, Sprite owner) {
    this.world = world;
    this.owner = owner;
  }

  public final void spawnProjectile(Projectile projectile) {
    projectile.setTeam(this.owner.getTeam());
    this.world.eventLog.add(projectile);
  }
}
