/*
 * Fires a single star from the muzzle, aimed with the negated aim offset, when the owner is level
 * with its parent and far enough ahead of it. createProjectile is the hook that subclasses
 * override to change what is fired.
 */
package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Sprite;

public class ProjectileAttack extends Shooter {
    public ProjectileAttack(GameWorld game, Sprite boss) {
        super(game, boss);
    }

    @Override
    public final boolean canFireAt(Entity threat) {
        // Fires when the vertical distance is under 40 and the owner is more than 300 ahead of its parent.
        return threat.verticalDistance((Sprite) threat.parent) < 40.0f && threat.isAheadOf(threat.parent, 300.0f);
    }

    @Override
    public final void fire() {
        Projectile p = createProjectile();
        p.aimAt(-this.aimOffset, this.owner.position.x + this.muzzleOffset.x, this.owner.position.y + this.muzzleOffset.y);
        spawnProjectile(p);
    }

    /**
     * ThrowAttack overrides this to fire a bouncing axe instead.
     */
    protected Projectile createProjectile() {
        return this.world.battleController.createNinjaStar();
    }
}
