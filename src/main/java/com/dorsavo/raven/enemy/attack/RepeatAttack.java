/*
 * Fires single stars like ProjectileAttack, but setShots can arm a burst. While shotCount is
 * nonzero, each fire uses the burst interval and aim and calls onShotFired instead of spawning a
 * star. The last burst shot restores the normal interval and the fallback aim. Subclasses put
 * their burst pattern in onShotFired.
 */
package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Sprite;

public class RepeatAttack extends Shooter {
    protected float speed;
    protected float fallbackAngle;
    protected float angle;
    /**
     * The constructor replaces the 0.25 initialiser with 0.1; this value is the interval setShots
     * applies during a burst.
     */
    protected float gravity = 0.25f;
    protected int shotCount = 0;

    public RepeatAttack(GameWorld world, Sprite boss) {
        super(world, boss);
        setSpeedAndGravity(0.75f, 0.1f);
        setAngle(-100.0f);
    }

    @Override
    public final void update(float frameDelta) {
        super.update(frameDelta);
    }

    public final void setShots(int shots) {
        this.shotCount = shots;
        setShotInterval(this.gravity);
        setAimOffset(this.angle);
    }

    private boolean hasShotsLeft() {
        return this.shotCount != 0;
    }

    public final void setSpeedAndGravity(float s, float g) {
        setShotInterval(s);
        this.speed = s;
        this.gravity = g;
    }

    public final void setAngle(float a) {
        // The aim offset and the fallback are always -50; the argument only becomes the aim used
        // during a burst.
        setAimOffset(-50.0f);
        this.fallbackAngle = -50.0f;
        this.angle = a;
    }

    @Override
    public final boolean canFireAt(Entity threat) {
        // Shots left bypass the vertical distance test but not the 300 range test.
        return (threat.verticalDistance((Sprite) threat.parent) < 40.0f || hasShotsLeft()) && threat.isAheadOf(threat.parent, 300.0f);
    }

    @Override
    public final void fire() {
        // The base onShotFired is empty, so a plain RepeatAttack spawns nothing while a burst is
        // armed.
        if (hasShotsLeft()) {
            this.shotCount--;
            if (this.shotCount == 0) {
                this.shotCount = 0;
                setShotInterval(this.speed);
                setAimOffset(this.fallbackAngle);
            }
            onShotFired();
            return;
        }
        Projectile p = this.world.battleController.createNinjaStar();
        p.aimAt(-this.aimOffset, this.owner.position.x + this.muzzleOffset.x, this.owner.position.y + this.muzzleOffset.y);
        spawnProjectile(p);
    }

    protected void onShotFired() {
    }
}
