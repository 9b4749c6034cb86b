/*
 * A climbing enemy that teleports. Closeness to the parent or a hit queues a destination with
 * setTarget, and onUpdate performs the jump and starts a 0.5 fade. While fadeTimer is nonzero,
 * draw adds fading afterimages, getBatchColor fades the sprite in, and the base onUpdate is
 * skipped. Each jump arms a two-shot FanAttack burst, which update ticks while the ninja is alive.
 */
package com.dorsavo.raven.enemy.ninja;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.anim.Mesh;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.FanAttack;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Input;

public final class TeleportingNinja extends Climber {
    private float targetX;
    private float targetY;
    /**
     * Counts down from 0.5 after a jump; exactly 0 means not fading, which the clamp in update
     * restores.
     */
    private float fadeTimer;
    private boolean teleportPending;
    /**
     * Time spent within 200 of the parent on x; only a completed jump resets it.
     */
    private float pendingTimer;
    private float savedY;
    private float savedX;
    private FanAttack summon;

    public TeleportingNinja(GameWorld world) {
        super(world);
        this.fadeTimer = 0.0f;
        this.teleportPending = false;
        this.pendingTimer = 0.0f;
    }

    @Override
    public final void init() {
        super.init();
        this.summon = new FanAttack(this.game, this);
        this.summon.setSpeedAndGravity(0.75f, 1.0f);
        this.summon.setAngle(-50.0f);
        this.bird.setTopSpeed(250.0f, true);
        this.walker.pose = 14;
        this.walker.walkStart = 1;
        this.walker.idleFrame = 16;
        this.hover.idleFrame = 15;
        this.hover.scale = 0.5f;
        addBehaviour(NavigationBehaviour.class);
        updateBehaviours(this.bird, 0.0f, this.walker);
    }

    @Override
    public final void update(float frameDelta) {
        super.update(frameDelta);
        float diffX = Math.abs(this.position.x - this.parent.position.x);
        // Nothing is reset when this test fails, so leaving the 200 band keeps the time already
        // accumulated.
        if (diffX < 200.0f && isAlive()) {
            // The timer is not reset here, so once it passes 0.5, setTarget is requested every
            // frame until onUpdate jumps.
            this.pendingTimer += frameDelta;
            if (this.pendingTimer > 0.5f) {
                // Only when the parent lies on the greater position.x side. The target is 650 + 80
                // = 730 further on x and 100 higher on y.
                if (this.position.x < this.parent.position.x) {
                    setTarget(this.position.x + 650.0f + 80.0f, this.position.y + 100.0f);
                }
            }
        }
        if (isFading()) {
            this.fadeTimer -= frameDelta;
            if (this.fadeTimer < 0.0f) {
                this.fadeTimer = 0.0f;
            }
            this.anchorX = 13.0f;
        }
        if (isAlive()) {
            this.summon.update(frameDelta);
        }
    }

    /**
     * Only records the destination. The move happens in onUpdate once the ninja is alive,
     * and later calls overwrite an earlier pending target.
     */
    private void setTarget(float x, float y) {
        this.targetX = x;
        this.targetY = y;
        this.teleportPending = true;
    }

    @Override
    public final void takeDamage(float amount, Input input, Projectile attacker, Mesh.Vertex vec) {
        // Above 1 health the damage is applied, forced to 100 when input.glancing is set, and the hop
        // is shorter (400). Otherwise no damage is applied and the hop is 650.
        if (this.health > 1.0d) {
            if (!input.glancing) {
                super.takeDamage(amount, input, attacker, vec);
            } else {
                super.takeDamage(100.0f, input, attacker, vec);
            }
            setTarget(this.position.x + 400.0f, this.position.y + 100.0f);
            return;
        }
        setTarget(this.position.x + 650.0f, this.position.y + 100.0f);
    }

    @Override
    public final void onUpdate(float frameDelta) {
        // The jump waits for isAlive(). Each teleport also arms a two-shot summon burst.
        if (this.teleportPending && isAlive()) {
            // FanAttack's burst decrements first, so the first shot sees 1 and the second sees 0,
            // which mirrors the column's slant.
            this.summon.setShots(2);
            this.game.getSounds().teleport.scheduleNext();
            this.savedX = this.position.x;
            this.savedY = this.position.y;
            this.position.x = this.targetX;
            this.position.y = this.targetY;
            // After the jump, velocity.y is 500 and velocity.x is the top speed, which init sets
            // to 250.
            this.velocity.y = 500.0f;
            this.velocity.x = this.bird.topSpeed;
            this.fadeTimer = 0.5f;
            this.teleportPending = false;
            this.pendingTimer = 0.0f;
        }
        // For 0.5 of accumulated frameDelta after a jump, the base onUpdate does not run.
        if (!isFading()) {
            super.onUpdate(frameDelta);
        }
    }

    @Override
    public final void draw(SpriteBatch batch) {
        super.draw(batch);
        if (isFading()) {
            // Afterimages at the old and the new spot fade out together.
            batch.setColor(1.0f, 1.0f, 1.0f, this.fadeTimer / 0.5f);
            SpriteDrawing.drawPacked(batch, getOverlayTexture(0, 0), this.savedX, this.savedY);
            SpriteDrawing.drawPacked(batch, getOverlayTexture(0, 0), this.position.x, this.position.y);
        }
    }

    @Override
    public final Color getBatchColor() {
        Color c = super.getBatchColor();
        if (isFading()) {
            // The main sprite fades the opposite way, from alpha 0 at the jump to 1 when fading
            // ends, so at fadeTimer 0.25 both it and the afterimages are at 0.5.
            c.a = 1.0f - (this.fadeTimer / 0.5f);
        }
        return c;
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.TELEPORTING_NINJA;
    }

    private boolean isFading() {
        return this.fadeTimer != 0.0f;
    }
}
