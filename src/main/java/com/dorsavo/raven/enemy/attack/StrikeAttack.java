package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.enemy.Rocket;
import com.dorsavo.raven.unit.Sprite;

public final class StrikeAttack extends Shooter {
    public StrikeAttack(GameWorld game, Sprite boss) {
        super(game, boss);
    }

    @Override
    public final boolean canFireAt(Entity threat) {
        // Fires only when the threat's position.y is below the parent's plus 40 and isAheadOf
        // within 280 holds.
        return threat.position.y < threat.parent.position.y + 40.0f && threat.isAheadOf(threat.parent, 280.0f);
    }

    @Override
    public final void fire() {
        float up;
        Entity boss = (Entity) this.owner;
        // up is 0 or 1. When it is 1, the star starts 10 higher on y and gets 180 on velocity.y.
        if (boss.verticalDistance((Sprite) boss.parent) > 40.0f) {
            up = 1.0f;
        } else {
            up = 0.0f;
        }
        Rocket p = this.world.battleController.createNinjaStar();
        float shotX = this.owner.position.x + this.muzzleOffset.x;
        float shotY = this.owner.position.y + this.muzzleOffset.y + (10.0f * up);
        p.position.x = shotX - p.hitBox.getHalfWidth();
        p.position.y = shotY - p.hitBox.getHalfHeight();
        // The horizontal speed is the negated aim offset; NinjaBrute's 50 gives -50.
        p.velocity.set(-this.aimOffset, up * 180.0f);
        spawnProjectile(p);
    }
}
