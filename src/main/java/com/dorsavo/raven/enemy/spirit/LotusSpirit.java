/*
 * A FloatingSpirit variant that starts tilted at -105 degrees without spin. It sways with a
 * strength that decays from 80, and glides to a point 1100 units ahead of the player and 150 above
 * its spawn height. Its onLaunch replaces the base version, so spawnAt and launchTimed are never
 * called. On arrival, die flashes the screen, applies momentum, plays an explosion sound and
 * throws out three lotus flowers.
 */
package com.dorsavo.raven.enemy.spirit;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.flower.LotusFlower;
import com.dorsavo.raven.unit.Actor;

public final class LotusSpirit extends FloatingSpirit {
    /**
     * Sway strength for both axes; it drops by 80 per second and stops decreasing once it is at or
     * below 10.
     */
    private float fallSpeed = 80.0f;

    public LotusSpirit(GameWorld game) {
        super(game);
    }

    @Override
    protected final void spawnAt(Actor actor) {
    }

    @Override
    public final void configure() {
        this.gravity = 0.05f;
        this.rotation = -105.0f;
        this.brake = 0.0f;
        this.direction = -1.0f;
        this.velocity.y += 50.0f;
        this.angularVelocity = 0.0f;
        this.velocity.y += 10.0f;
        this.velocity.x += 25.0f;
        this.game.getSounds().swish.scheduleNext();
        this.lifetime = 3.0f;
        this.targetY = this.position.y + 150.0f;
        this.dead2 = true;
    }

    @Override
    protected final float computeAngle() {
        tmpVectorA.set(this.targetX, this.targetY);
        tmpVectorA.sub(this.position);
        tmpVectorA.scl(1.0f);
        return tmpVectorA.angle();
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        if (this.fallSpeed > 10.0f) {
            this.fallSpeed -= 80.0f * delta;
        }
    }

    @Override
    protected final float getSwayX() {
        return this.fallSpeed;
    }

    @Override
    protected final float getSwayY() {
        return this.fallSpeed;
    }

    @Override
    public final float getDragFactor() {
        // Drag is 0.25 before the spirit is airborne and the 0.05 gravity set in configure
        // afterwards.
        if (isAirborne()) {
            return this.gravity;
        }
        return 0.25f;
    }

    @Override
    protected final void onLaunch() {
        // Aims 1100 units ahead of the player with ±40 of jitter. saveOrigin then uses the targetY
        // chosen in configure.
        this.targetX = getPlayer().position.x + 1100.0f + ((float) MathUtils.random(-40, 40));
        saveOrigin();
    }

    @Override
    public final void die() {
        this.dying = true;
        this.deathFx.looping = this.dead2;
        this.deathFx.paused = true;
        this.game.buffManager.flash(0.4f, 0.4f, 1.0f, 0.25f);
        this.game.applyMomentum(1000.0f, null);
        this.game.getSounds().airMineExplosion.scheduleNext();
        for (int i = 0; i < 3; i++) {
            LotusFlower flower = (LotusFlower) this.game.spawnUnitAndRecord(EntityType.LOTUS_FLOWER, false);
            flower.regionIndex = 11;
            flower.showBlast = false;
            flower.setParent(this.game.player);
            float speed = (float) MathUtils.random(100, 250);
            float side = (float) (i - 1);
            flower.position.set(this.position.x + side, this.position.y + ((float) MathUtils.random(-3, 3)));
            flower.velocity.set((speed * side) + 100.0f, 0.0f);
            flower.health = 5;
            flower.launch();
        }
    }
}
