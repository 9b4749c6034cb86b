/*
 * Throws a ninja star at the point where the owner's parent will be if it keeps its current
 * velocity. fire solves a quadratic intercept at a trial speed and raises that speed by 20% after
 * each failed try, for at most 8 tries. It then caps the result at bounceRange. canFireAt accepts
 * every threat.
 */
package com.dorsavo.raven.enemy.attack;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Sprite;

public final class BounceAttack extends Shooter {
    /**
     * Static scratch vector shared by every instance; each fire overwrites it with the target's
     * centre.
     */
    private static Vector2 tmpVector2;
    private float bounceSpeed;
    private float bounceRange;

    static {
        tmpVector2 = new Vector2();
    }

    public BounceAttack(GameWorld game, Sprite boss) {
        super(game, boss);
        setDefaults();
    }

    @Override
    public final boolean canFireAt(Entity threat) {
        return true;
    }

    @Override
    public final void fire() {
        Sprite target = ((Entity) this.owner).parent;
        Projectile p = this.world.battleController.createNinjaStar();
        float shotX = this.owner.position.x + this.muzzleOffset.x;
        float shotY = this.owner.position.y + this.muzzleOffset.y;
        target.getCenter(tmpVector2);
        float s = this.bounceSpeed;
        float r = this.bounceRange;
        float itx = tmpVector2.x;
        float ity = tmpVector2.y;
        float ivx = target.velocity.x;
        float ivy = target.velocity.y;
        // Solves for the time at which a shot of speed s meets the moving target; tries faster shots if there is none.
        Projectile.tmpVectorA.set(itx - shotX, ity - shotY);
        for (int i = 0; i < 8; i++) {
            double bx = itx - shotX;
            double by = ity - shotY;
            // A, B and C come from requiring |b + v·t| = s·t, where b is the muzzle-to-target
            // offset and v is the target velocity; a positive root t is the intercept time.
            double A = ivx * ivx + ivy * ivy - s * s;
            double B = (ivx * bx + ivy * by) * 2.0d;
            double C = bx * bx + by * by;
            double discr = B * B - 4.0d * A * C;
            boolean found = false;
            if (!(discr < 0.0d)) {
                double square = Math.sqrt(discr);
                double t1 = 0.0d;
                double t2 = 0.0d;
                boolean solvable = true;
                // When A is near zero (target speed equals shot speed), the equation is linear and
                // t = -C/B; with B also near zero there is no usable root.
                if (A > 1.0E-7d || A < -1.0E-7d) {
                    t1 = (-B + square) / (2.0d * A);
                    t2 = (-B - square) / (A * 2.0d);
                } else if (B > 1.0E-7d || B < -1.0E-7d) {
                    t2 = -C / B;
                    t1 = t2;
                } else {
                    solvable = false;
                }
                if (solvable && !(t1 < 0.0d && t2 < 0.0d)) {
                    // A negative root lies in the past, so it becomes MAX_VALUE and min picks the
                    // other root.
                    if (t1 < 0.0d) {
                        t1 = Double.MAX_VALUE;
                    }
                    if (t2 < 0.0d) {
                        t2 = Double.MAX_VALUE;
                    }
                    double timeInterval = Math.min(t1, t2);
                    // Target velocity plus offset over time has length s by construction of the
                    // quadratic.
                    Projectile.tmpVectorA.x = (float) (ivx + bx / timeInterval);
                    Projectile.tmpVectorA.y = (float) (by / timeInterval + ivy);
                    found = true;
                }
            }
            if (found) {
                break;
            }
            // Trial speeds run 80, 96, 115.2 and so on; after 8 failures s is about 344.
            s = (float) (s * 1.2d);
        }
        // Once the speed needed passes bounceRange (250 by default), the vector goes through nor()
        // and scl(bounceRange).
        if (s > r) {
            Projectile.tmpVectorA.nor();
            Projectile.tmpVectorA.scl(r);
        }
        // If no try succeeds, the vector is still the raw offset set before the loop, so with s
        // about 344 > 250 the star leaves at 250 toward the target's current centre.
        p.velocity.set(Projectile.tmpVectorA);
        p.position.x = shotX;
        p.position.y = shotY;
        spawnProjectile(p);
    }

    public final void setDefaults() {
        this.bounceSpeed = 80.0f;
        this.bounceRange = 250.0f;
    }
}
