/*
 * Spinner is a floating pickup hazard that spins while active, slows down, then fades into its
 * body frame. update advances wavePhase, which is kept in [0, 2π) and drives both the squared glow
 * pulse in drawAt and the swinging scale in drawFrames. While active, angle grows by spinSpeed
 * under slow decay. Once the body rests or pickupPhase is nonzero, the speed damps faster, angle
 * eases toward zero and fade ramps to 1. drawAt reads angle and fade to layer the tinted spun
 * region, the body frame and the glow. updateExtra emits star bursts, and onCollect queues
 * stoneType and pauses the world.
 */
package com.dorsavo.raven.bonus.hazards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.bonus.FloatingBonus;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;

/**
 * Floating hazard that spins once active, eases to a stop when body.resting is set or pickupPhase is
 * nonzero, then fades into its body frame.
 */
public final class Spinner extends FloatingBonus {
    /**
     * Range in seconds for the random wait between star bursts in updateExtra: 0.05 to 0.07 gives
     * roughly 14 to 20 bursts a second.
     */
    private static float minInterval = 0.05F;
    private static float maxInterval = 0.07F;
    /**
     * colorIndex indexes both two-entry palettes, so only 0 and 1 are valid. Pastel feeds getTint,
     * and vivid tints the spun region and the particles.
     */
    private static final Color[] pastelColors = new Color[] {new Color(1.0F, 0.4F, 0.4F, 1.0F), new Color(0.4F, 0.4F, 1.0F, 1.0F)};
    private static final Color[] vividColors = new Color[] {new Color(1.0F, 0.2F, 0.2F, 1.0F), new Color(0.2F, 0.2F, 1.0F, 1.0F)};
    /**
     * Degrees per second added to angle while active. The constructor leaves it at 0, so the
     * spinner stays still until a value is assigned.
     */
    public float spinSpeed;
    public float strength;
    public TextureAtlas.AtlasRegion region;
    public int colorIndex;
    private float wavePhase;
    private int stoneType;
    public boolean active;
    private float angle;
    /**
     * Runs from 0 to 1 and is the alpha of the body frame drawn over the spun region.
     */
    private float fade;
    public boolean flipped;

    public Spinner(GameWorld game, int stone) {
        super(game);
        this.wavePhase = 0.0F;
        this.stoneType = 0;
        this.colorIndex = 0;
        this.flipped = false;
        this.strength = 30000.0F;
        this.active = false;
        this.fade = 0.0F;
        this.stoneType = stone;
        this.bobAmplitude = 6.0F;
        this.rotation = 0.0F;
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        // At 8 radians a second one pulse lasts about 0.785 s. The loop keeps the phase below 2π
        // even after a long delta.
        this.wavePhase += 8.0F * delta;
        while (this.wavePhase >= MathUtils.PI2) {
            this.wavePhase -= MathUtils.PI2;
        }

        if (this.active) {
            this.angle += this.spinSpeed * delta;
            // Slow drag of 1.5% of the speed per second. For example, 720 deg/s with delta 0.016
            // loses about 0.17 deg/s.
            this.spinSpeed -= this.spinSpeed * 0.015F * delta;
            if (this.body.resting || this.pickupPhase != 0) {
                // Stronger damping of 150% per second. At delta 0.016 the speed loses 2.4% in that
                // frame.
                this.spinSpeed -= this.spinSpeed * 1.5F * delta;
                // Below 10 deg/s the angle eases back toward zero in proportion to itself. An
                // angle of 100 with delta 0.1 becomes 85.
                if (this.spinSpeed < 10.0F) {
                    this.angle -= this.angle * 1.5F * delta;
                    if (this.angle < 0.0F) {
                        this.angle = 0.0F;
                    }

                    // Once the angle is under 20, fade climbs at 3 per second and reaches 1 in
                    // about a third of a second.
                    if (this.angle < 20.0F) {
                        this.fade += 3.0F * delta;
                        if (this.fade > 1.0F) {
                            this.fade = 1.0F;
                        }
                    }
                }
            }

            // Only negative angles are wrapped; large positive angles are left as they are.
            while (this.angle < 0.0F) {
                this.angle += 360.0F;
            }
        }
    }

    @Override
    public final void drawAt(Batch batch, float x, float y) {
        if (this.active) {
            // After the fade is complete, the vivid spun region is no longer drawn.
            if (this.fade != 1.0F) {
                batch.setColor(vividColors[this.colorIndex]);
                SpriteDrawing.drawPackedCentered(batch, this.region, x, y, 1.0F, 1.0F, this.angle);
            }

            if (this.fade != 0.0F) {
                batch.setColor(1.0F, 1.0F, 1.0F, this.fade);
                SpriteDrawing.drawCentered(batch, this.currentFrame(), x, y, 1.0F, 1.0F);
            } else {
                batch.setColor(1.0F, 1.0F, 1.0F, this.fade);
                this.drawBody(batch, x, y);
            }

            // The glow alpha is squared: for a cosine of 0, alpha is 0.5 and the drawn alpha is
            // 0.25.
            float alpha = (MathUtils.cos(this.wavePhase) + 1.0F) * 0.5F;
            batch.setColor(1.0F, 1.0F, 1.0F, alpha * alpha);
            SpriteDrawing.drawPackedCentered(batch, this.region, x, y, 1.0F, 1.0F, this.angle);
        } else {
            // An inactive spinner draws only its body frame at full white, with no glow.
            batch.setColor(Color.WHITE);
            this.drawBody(batch, x, y);
        }

    }

    private void drawBody(Batch batch, float x, float y) {
        SpriteDrawing.drawCentered(batch, this.currentFrame(), x, y, 1.0F, 1.0F);
    }

    @Override
    public final void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> textures) {
        batch.setColor(this.getTint());
        Vector2 off = this.getOffset();
        // The scale swings with the phase: a cosine of 1 gives 3.75 and of -1 gives 1.25.
        float scale = 2.5F + 1.25F * MathUtils.cos(this.wavePhase);
        SpriteDrawing.drawCentered(batch, textures.get(0), this.position.x + off.x, this.position.y + off.y, scale, scale);
    }

    @Override
    public final void onCollect(Player player) {
        // Collecting queues the stone type, restarts elapsed time and pauses the world before
        // the gem sound plays.
        this.game.spawnQueue.addStone(this.stoneType);
        GameWorld world = this.game;
        world.elapsedTime = 0.0F;
        world.paused = true;
        this.game.getSounds().gemCollect.scheduleNext();
    }

    @Override
    public final float getValue() {
        return this.strength;
    }

    @Override
    protected final void updateExtra(float delta) {
        // spawnTimer counts down. Once it goes negative, five stars spawn at the current position
        // and a new random wait is set.
        this.spawnTimer -= delta;
        if (this.spawnTimer < 0.0F) {
            for (int i = 0; i < 5; ++i) {
                Particle particle = this.game.particles.spawn(ParticleSystem.tinyStarDef, 1).setLifetime(MathUtils.random(0.5F, 1.25F));
                particle.bucket = 0;
                particle.setPosition(this.position);
                particle.tint.set(vividColors[this.colorIndex]);
                particle.opacity = MathUtils.random(0.4F, 0.5F);
                particle.rotation = MathUtils.random(360.0F);
                particle.spin = MathUtils.random(0.5F, 1.0F) * 600.0F;
                float angle = (float) MathUtils.random(360);
                // Each star gets a random speed of 50 to 100 in the direction given by the angle.
                float speed = MathUtils.random(50.0F, 100.0F);
                particle.setVelocity(speed * MathUtils.cos(angle), speed * MathUtils.sin(angle));
                particle.setScale(MathUtils.random(0.5F, 1.2F));
            }

            this.spawnTimer = MathUtils.random(minInterval, maxInterval);
        }

    }

    @Override
    public final int getBounceType() {
        // Bounce type is 1 when flipped and 0 otherwise.
        return this.flipped ? 1 : 0;
    }

    public final boolean isHazard() {
        return true;
    }

    @Override
    public final Color getTint() {
        return pastelColors[this.colorIndex];
    }
}
