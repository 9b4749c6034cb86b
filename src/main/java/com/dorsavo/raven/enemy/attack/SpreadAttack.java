package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Rocket;
import com.dorsavo.raven.unit.Sprite;

public final class SpreadAttack extends RepeatAttack {
    public SpreadAttack(GameWorld world, Sprite boss) {
        super(world, boss);
    }

    @Override
    protected final void onShotFired() {
        // Three stars fanned out behind the owner.
        for (int i = 0; i < 3; i++) {
            Rocket star = this.world.battleController.createNinjaStar();
            // For i = 0, 1, 2 the x offsets are 0, 10, 20, the y offsets are +40, +20, 0, and the
            // setAngle() arguments are -140, -180, -220.
            float shotX = this.owner.position.x + this.muzzleOffset.x + (i - 2) * 10 + 20.0f;
            float shotY = this.owner.position.y + this.muzzleOffset.y - (i - 2) * 20;
            star.position.x = shotX - star.hitBox.getHalfWidth();
            star.position.y = shotY - star.hitBox.getHalfHeight();
            // Reset every iteration so that the angle does not build on the previous star's.
            tmpVector.set(100.0f, 0.0f);
            tmpVector.setAngle(-180 - (i - 1) * 40);
            star.velocity.set(tmpVector);
            spawnProjectile(star);
        }
    }
}
