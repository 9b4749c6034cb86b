/*
 * Launches an arrow that leads the owner's parent. canFireAt limits firing to a distance band.
 * fire builds a Bullet from the world's battleController factory, centres it on the muzzle, and
 * passes the target, the stored speed, the start point and the scaled gravity to leadTarget before
 * spawning it. The speed comes only from setAimOffset, so it stays 0 until that is called.
 */
package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.enemy.Bullet;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Sprite;

public final class ArrowAttack extends Shooter {
    private float chargeSpeed;

    public ArrowAttack(GameWorld ai, Sprite boss) {
        super(ai, boss);
    }

    @Override
    public final boolean canFireAt(Entity threat) {
        Actor target = threat.parent;
        // Fires only in the band where isAheadOf at -750 holds but isAheadOf at -200 does not.
        return target.isAheadOf(threat, -750.0f) && !target.isAheadOf(threat, -200.0f);
    }

    @Override
    public final void fire() {
        Actor target = ((Entity) this.owner).parent;
        ProjectileFactory factory = this.world.battleController;
        Bullet bullet = new Bullet(factory.world);
        bullet.frames = factory.arrowTexture;
        factory.initProjectile(bullet);
        // Subtracting half the hit box size puts the bullet's centre, not its corner, on the
        // muzzle point.
        float shotX = (this.owner.position.x + this.muzzleOffset.x) - bullet.hitBox.getHalfWidth();
        float shotY = (this.owner.position.y + this.muzzleOffset.y) - bullet.hitBox.getHalfHeight();
        // The gravity argument includes the world gravity (cameraBounds.gravity), the same product GroundBlastAttack uses.
        bullet.leadTarget(target, this.chargeSpeed, shotX, shotY, bullet.gravityScale * this.world.cameraBounds.gravity);
        spawnProjectile(bullet);
    }

    @Override
    public final void setAimOffset(float offset) {
        this.chargeSpeed = offset;
    }
}
