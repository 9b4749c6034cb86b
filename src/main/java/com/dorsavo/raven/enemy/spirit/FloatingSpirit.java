/*
 * A floating enemy that drifts and spins under scaled world gravity, then after launch glides on
 * an eased path to a target and dies when it gets there. update runs the spin, emits sparks, and
 * triggers onLaunch once elapsed passes 2 seconds. onUpdate moves the spirit: it uses the velocity
 * physics before launch, and the origin stored by saveOrigin afterwards. After 1.5 seconds
 * isAirborne turns true, and steering switches from braking to turning toward the anchor angle
 * from computeAngle. Subclasses supply spawnAt, configure, the sway strengths and the drag factor.
 */
package com.dorsavo.raven.enemy.spirit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Sprite;

public class FloatingSpirit extends MovingEnemy {
    protected float targetX;
    protected float targetY;
    protected float direction;
    /**
     * Accumulates delta before launch and is spent in 0.1 second pushes on the velocity.
     */
    private float trailTimer = 0.0f;
    /**
     * Makes sure the anchor is captured on the first airborne frame before any steering uses it.
     */
    private boolean wasAirborne = false;
    /**
     * Before the spirit is airborne, decays by 4 per second down to 0, and brake times direction
     * is subtracted from angularVelocity each frame.
     */
    protected float brake;
    protected float angularVelocity;
    /**
     * Angle the airborne spirit steers its rotation toward, refreshed by captureAnchor.
     */
    private float anchor;
    private static Color tint4 = new Color(1.0f, 0.5f, 0.5f, 1.0f);
    /**
     * Returned by the base getDragFactor as the multiplier on world gravity; deactivate raises it
     * to 0.65.
     */
    protected float gravity = 0.25f;
    private float particleTimer = 0.0f;
    protected GameWorld game;
    /**
     * Seconds since launch; onUpdate eases the flight over exactly one second of it.
     */
    protected float flightTime = 0.0f;
    protected boolean launched = false;
    /**
     * The four fields below are written by saveOrigin and read only by the launched branch of
     * onUpdate.
     */
    private float baseX;
    private float offsetX;
    private float offsetY;
    private float velocityX;

    /**
     * Hook that does nothing here; onLaunch calls it before launchTimed so a subclass can pick the
     * target.
     */
    protected void spawnAt(Actor actor) {
    }

    public FloatingSpirit(GameWorld game) {
        super(game);
        this.game = game;
        hitBox.setPosition(8.0f, 14.0f);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (!this.dying) {
            // The spark point lies 40 units along the facing direction from the pivot, which is
            // position plus (8, 14), the same offset as the hit box and the draw origin.
            tmpVectorA.set(40.0f, 0.0f);
            tmpVectorA.rotate(this.rotation);
            tmpVectorA.add(this.position);
            tmpVectorA.add(8.0f, 14.0f);
            this.particleTimer -= delta;
            if (this.particleTimer < 0.0f) {
                // Every 0.05 seconds two sparks leave with the spirit's velocity plus 400 to 500
                // units per second, within 16 degrees of the facing direction.
                for (int i = 0; i < 2; i++) {
                    Particle particle = this.game.particles.spawn(ParticleSystem.lineSparkDef, 3).setLifetime(MathUtils.random(0.2f, 0.25f));
                    particle.tint.set(1.0f, 1.0f, 0.15f, 1.0f);
                    particle.setPosition(tmpVectorA);
                    particle.opacity = 1.0f;
                    particle.rotation = this.rotation;
                    float angle = ((float) MathUtils.random(-16, 16)) + this.rotation;
                    float speed = MathUtils.random(400.0f, 500.0f);
                    particle.setVelocity(this.velocity.x + (MathUtils.cosDeg(angle) * speed), (MathUtils.sinDeg(angle) * speed) + this.velocity.y);
                    particle.setScale(MathUtils.random(0.5f, 1.2f));
                }
                this.particleTimer = 0.05f;
            }
            if (!this.launched && this.elapsed > 2.0d) {
                this.launched = true;
                onLaunch();
            }
            // Falling below y = -50 removes the spirit, even if it has not launched.
            if (this.position.y < -50.0f) {
                remove();
            }
            float airFactor;
            if (isAirborne()) {
                if (!this.wasAirborne) {
                    this.wasAirborne = true;
                    captureAnchor();
                }
                // Steer towards the captured anchor angle
                this.angularVelocity += (GeometryUtil.angleDifference(this.rotation, this.anchor) * delta) * 12.0f;
                airFactor = 1.0f;
            } else {
                this.brake -= delta * 4.0f;
                if (this.brake < 0.0f) {
                    this.brake = 0.0f;
                }
                this.angularVelocity -= ((this.brake * 1.0f) * this.direction) * 1.0f;
                airFactor = 0.0f;
            }
            // Airborne spirits turn at three times angularVelocity, and their spin damps five
            // times faster (4.75 versus 0.95 per second).
            float turnScale = (2.0f * airFactor) + 1.0f;
            this.rotation += (this.angularVelocity * delta) * turnScale;
            this.angularVelocity -= (this.angularVelocity * delta) * 0.95f * ((4.0f * airFactor) + 1.0f);
            // Once launched only flightTime advances; onUpdate places the spirit from then
            // on.
            if (this.launched) {
                this.flightTime += delta;
                return;
            }
            this.trailTimer += delta;
            float swayX;
            float swayY;
            // The airborne push scales the reversed facing vector by (0, 20), so only its vertical
            // part acts. The grounded push uses the subclass sway strengths.
            if (isAirborne()) {
                swayX = 0.0f;
                swayY = 20.0f;
            } else {
                swayX = getSwayX();
                swayY = getSwayY();
            }
            // Push against the facing direction in fixed 0.1s steps
            while (this.trailTimer > 0.1f) {
                tmpVectorA.set(1.0f, 0.0f);
                tmpVectorA.setAngle(this.rotation + 180.0f);
                tmpVectorA.scl(swayX, swayY);
                this.velocity.add(tmpVectorA);
                // For example, 0.25 seconds accumulated gives two pushes and leaves 0.05 for the
                // next frame.
                this.trailTimer -= 0.1f;
            }
            if (isAirborne()) {
                // Re-captured every airborne frame before launch, so the anchor follows the player
                // as the player moves.
                captureAnchor();
            }
        }
    }

    /**
     * spawnAt sets the target first. saveOrigin runs after launchTimed, so it reads the velocity
     * as it stands once launchTimed returns.
     */
    protected void onLaunch() {
        Player player = this.game.player;
        float x = this.position.x;
        float y = this.position.y;
        spawnAt(player);
        launchTimed(this.targetX, this.targetY);
        saveOrigin();
    }

    /**
     * baseX starts one second of horizontal velocity behind targetX, so moving it by velocityX for
     * the one-second flight lands it on targetX. For example, target 500, velocity 100 and x 300
     * give baseX 400 and offsetX -100; after one second x = 500.
     */
    protected final void saveOrigin() {
        this.baseX = this.targetX - (this.velocity.x * 1.0f);
        this.offsetX = this.position.x - this.baseX;
        this.offsetY = this.position.y - this.targetY;
        this.velocityX = this.velocity.x;
    }

    protected final boolean isAirborne() {
        // Turns true half a second before the 2 second launch.
        return this.elapsed > 1.5d;
    }

    protected float getSwayX() {
        return 80.0f;
    }

    protected float getSwayY() {
        return 80.0f;
    }

    private void captureAnchor() {
        this.anchor = computeAngle();
    }

    /**
     * Gives the angle of the vector from the target to the spirit. The target is the player's
     * center before launch and the stored target after launch.
     */
    protected float computeAngle() {
        if (this.launched) {
            tmpVectorA.set(this.targetX, this.targetY);
        } else {
            this.game.player.getCenter(tmpVectorA);
        }
        tmpVectorA.sub(this.position);
        tmpVectorA.scl(-1.0f);
        return tmpVectorA.angle();
    }

    protected final Sprite getPlayer() {
        return this.game.player;
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        this.active = false;
        this.velocity.y = MathUtils.random(0, 500);
        this.velocity.x *= -0.75f;
        this.gravity = 0.65f;
    }

    @Override
    public final void onUpdate(float delta) {
        if (this.launched) {
            // Progress over one second, clamped at 1 and eased by sine-in, so the glide starts
            // slowly and ends at full speed.
            float progress = this.flightTime / 1.0f;
            float eased = Easing.easeInSine(progress > 1.0f ? 1.0f : progress);
            this.baseX += this.velocityX * delta;
            this.position.x = this.baseX + (this.offsetX * (1.0f - eased));
            this.position.y = this.targetY + (this.offsetY * (1.0f - eased));
            // On arrival the position snaps exactly to the target, and die is called only if the
            // spirit is not already dying.
            if (eased == 1.0f) {
                this.position.x = this.targetX;
                this.position.y = this.targetY;
                if (!this.dying) {
                    die();
                }
            }
            // Velocity is rebuilt from this frame's displacement over delta, so it follows the
            // scripted path.
            this.velocity.x = this.displacement.x / delta;
            this.velocity.y = this.displacement.y / delta;
            return;
        }
        // Keeps the spirit in a vertical band: it is pushed up at 300 per second² below y = 230
        // and pushed down when more than 300 above the player.
        if (this.position.y < 230.0f) {
            this.velocity.y += 300.0f * delta;
        } else if (this.position.y > this.game.player.position.y + 300.0f) {
            this.velocity.y -= 300.0f * delta;
        }
        this.velocity.y += (this.world.gravity * delta) * getDragFactor();
        this.world.clampPosition(this.velocity);
        this.position.x += this.velocity.x * delta;
        this.position.y += this.velocity.y * delta;
        if (isAirborne()) {
            // Extra vertical damping for airborne spirits, proportional to delta squared.
            this.velocity.y -= ((this.velocity.y * delta) * delta) * 4.0f;
        }
    }

    @Override
    public float getDragFactor() {
        return this.gravity;
    }

    @Override
    public final boolean hasEffect() {
        return true;
    }

    @Override
    public final void drawOverlayAt(SpriteBatch batch, float offsetX, float offsetY) {
        tmpVectorA.set(30.0f, -8.0f);
        tmpVectorA.rotate(this.rotation);
        tmpVectorA.add(this.position);
        tmpVectorA.add(8.0f, 14.0f);
        float opacity = 1.0f;
        if (this.dying) {
            opacity = (0.3f - this.timer) / 0.3f;
            if (opacity < 0.0f) {
                opacity = 0.0f;
            }
        }
        float speedFactor = (250.0f - Math.abs(this.angularVelocity)) / 250.0f;
        if (speedFactor < 0.0f) {
            speedFactor = 0.0f;
        }
        float scale = ((speedFactor * 0.75f) + 0.2f) * opacity;
        batch.setColor(1.0f, 1.0f, 0.15f, opacity * (((MathUtils.sin(((float) this.elapsed) * 10.0f) + 1.0f) * 0.5f * 0.5f) + 0.5f));
        SpriteDrawing.drawPackedSized(batch, getFrame(1), tmpVectorA.x, tmpVectorA.y, 0.0f, 0.0f, scale, 1.0f, this.rotation);
    }

    @Override
    public final void draw(SpriteBatch batch) {
        if (!this.dying) {
            applyTint(batch);
            SpriteDrawing.drawPackedSized(batch, currentFrame(), this.position.x, this.position.y, 8.0f, 14.0f, 1.0f, 1.0f, this.rotation);
        }
    }

    @Override
    public final Color getTint() {
        return tint4;
    }

    protected final void setTarget(float x, float y) {
        this.targetX = x;
        this.targetY = y;
    }
}
