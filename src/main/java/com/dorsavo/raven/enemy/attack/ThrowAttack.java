/*
 * Keeps ProjectileAttack's firing rule and aim but swaps the projectile. Each shot is a new
 * BouncingProjectile built on the factory's game context, given throwing-axe frames and set up by
 * initProjectile before it is returned.
 */
package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.BouncingProjectile;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.unit.Sprite;

public final class ThrowAttack extends ProjectileAttack {
    public ThrowAttack(GameWorld world, Sprite sprite) {
        super(world, sprite);
    }

    @Override
    protected final Projectile createProjectile() {
        ProjectileFactory view = this.world.battleController;
        BouncingProjectile projectile = new BouncingProjectile(view.gameContext);
        projectile.frames = view.throwingAxeTexture;
        view.initProjectile(projectile);
        return projectile;
    }
}
