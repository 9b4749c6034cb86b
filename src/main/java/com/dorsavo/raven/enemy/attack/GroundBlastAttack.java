/*
 * Lobs a rocket toward ground predicted ahead of the owner's parent. fire asks GroundFinder for a
 * standing point and adds random spread. It then passes the muzzle point, the landing point, a
 * flight time of 2 and the scaled world gravity to launchAtTarget. The rocket gets a random
 * starting angle whether or not it is aimed.
 */
package com.dorsavo.raven.enemy.attack;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.Bullet;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Sprite;

public final class GroundBlastAttack extends Shooter {
    private float spreadMin;
    private float spreadMax;
    private GroundFinder ground;

    public GroundBlastAttack(GameWorld game, Sprite boss) {
        super(game, boss);
        // By default the landing x varies from 100 below to 100 above the found ground point.
        this.spreadMin = -100.0f;
        this.spreadMax = 100.0f;
        this.ground = new GroundFinder(game);
    }

    @Override
    public final boolean canFireAt(Entity threat) {
        boolean isFacing = true;
        // Requires isAheadOf at -800 and the threat no more than 100 below the parent on
        // position.x.
        if (threat.parent.isAheadOf(threat, -800.0f)) {
            if (threat.position.x < threat.parent.position.x - 100.0f) {
                isFacing = false;
            }
            if (isFacing) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void fire() {
        Actor target = ((Entity) this.owner).parent;
        ProjectileFactory view = this.world.battleController;
        Bullet bullet = new Bullet(view.world);
        bullet.frames = view.rocketTexture;
        view.initProjectile(bullet);
        float shotX = this.owner.position.x + this.muzzleOffset.x;
        float shotY = this.owner.position.y + this.muzzleOffset.y;
        // With hasGrounded true, the forecast uses the fixed speed 400 over 2, so the searched
        // column is 800 past the target's centre on x, whatever the target's velocity.
        Vector2 launch = this.ground.findGround(target, 2.0f, 15, 1, 1, true, 400.0f);
        // When no ground is found, the rocket is still spawned but never aimed.
        if (launch != null) {
            bullet.launchAtTarget(shotX, shotY, launch.x + MathUtils.random(this.spreadMin, this.spreadMax), launch.y + MathUtils.random(0, 100), 2.0f, this.world.cameraBounds.gravity * bullet.gravityScale);
        }
        bullet.angle = MathUtils.random(0, 350);
        spawnProjectile(bullet);
    }

    /**
     * The bounds need not be ordered: MathUtils.random(float, float) returns a value between them
     * either way, as with (-200, -300).
     */
    public final void setSpread(float left, float right) {
        this.spreadMin = left;
        this.spreadMax = right;
    }
}
