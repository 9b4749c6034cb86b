/*
 * Turns each burst shot of RepeatAttack into three ninja stars aimed with the negated aim offset,
 * stacked 30 apart on y and 15 apart on x.
 */
package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Sprite;

public final class FanAttack extends RepeatAttack {
    public FanAttack(GameWorld world, Sprite boss) {
        super(world, boss);
    }

    @Override
    protected final void onShotFired() {
        // fire decrements shotCount first, so the burst's last shot sees 0 and slants the column
        // the other way.
        float dir = -1.0f;
        if (this.shotCount != 0) {
            dir = 1.0f;
        }
        for (int i = 0; i < 3; i++) {
            Projectile p = this.world.battleController.createNinjaStar();
            p.aimAt(-this.aimOffset, this.owner.position.x + this.muzzleOffset.x + (i - 1) * 15 * dir, this.owner.position.y + this.muzzleOffset.y + (i - 1) * 30);
            spawnProjectile(p);
        }
    }
}
