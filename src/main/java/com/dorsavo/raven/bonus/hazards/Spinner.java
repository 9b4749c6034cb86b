package com.dorsavo.raven.bonus.hazards;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.bonus.FloatingBonus;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;

/**
 * Floating hazard that spins once active, eases to a stop when body.c is set or state2 is nonzero,
 * then fades into its body frame.
 */
public final class Spinner extends FloatingBonus {
    private static float minInterval = 0.05F;
    private static float maxInterval = 0.07F;
    /**
     * colorIndex indexes both color arrays, so it must be 0 or 1.
     */
    private static final b_2[] pastelColors = new b_2[] {new b_2(1.0F, 0.4F, 0.4F, 1.0F), new b_2(0.4F, 0.4F, 1.0F, 1.0F)};
    private static final b_2[] vividColors = new b_2[] {new b_2(1.0F, 0.2F, 0.2F, 1.0F), new b_2(0.2F, 0.2F, 1.0F, 1.0F)};
    public float spinSpeed;
    public float strength;
    public l.a region;
    public int colorIndex;
    private float wavePhase;
    private int stoneType;
    public boolean active;
    private float angle;
    private float fade;
    public boolean flipped;

    public Spinner(GameWorld game, int stone) {
        super(game);
        this.wavePhase = 0.0F;
        this.stoneType = 0;
        this.colorIndex = 0;
        this.flipped = false;
        // Returned by getValue.
        this.strength = 30000.0F;
        this.active = false;
        this.fade = 0.0F;
        this.stoneType = stone;
        this.bobAmplitude = 6.0F;
        this.bobOffset = 0.0F;
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        this.wavePhase += 8.0F * delta;
        // Keeps wavePhase in [0, 2π); at 8 per second one cycle takes about 0.785 s.
        while (this.wavePhase >= 6.2831855F) {
            this.wavePhase -= 6.2831855F;
        }

        if (this.active) {
            this.angle += this.spinSpeed * delta;
            // Light drag: about 1.5% of the speed is lost per second.
            this.spinSpeed -= this.spinSpeed * 0.015F * delta;
            // Hard braking here removes 150% of the speed per second, so a frame longer than 2/3 s
            // would flip its sign.
            if (this.body.c || this.state2 != 0) {
                this.spinSpeed -= this.spinSpeed * 1.5F * delta;
                if (this.spinSpeed < 10.0F) {
                    // The angle only eases back toward 0 after spin speed falls below 10, and is
                    // clamped so it never goes negative.
                    this.angle -= this.angle * 1.5F * delta;
                    if (this.angle < 0.0F) {
                        this.angle = 0.0F;
                    }

                    // Fade starts once the angle is under 20 and reaches 1 after a third of a
                    // second.
                    if (this.angle < 20.0F) {
                        this.fade += 3.0F * delta;
                        if (this.fade > 1.0F) {
                            this.fade = 1.0F;
                        }
                    }
                }
            }

            // Only negative angles are wrapped; positive angles may grow past 360.
            while (this.angle < 0.0F) {
                this.angle += 360.0F;
            }
        }
    }

    @Override
    public final void draw(a batch, float x, float y) {
        if (this.active) {
            // The vivid spinning region is drawn until fade is exactly 1.
            if (this.fade != 1.0F) {
                batch.a(vividColors[this.colorIndex]);
                SpriteDrawing.drawPackedCentered(batch, this.region, x, y, 1.0F, 1.0F, this.angle);
            }

            if (this.fade != 0.0F) {
                batch.a(b_2.c);
                SpriteDrawing.drawCentered(batch, this.currentFrame(), x, y, 1.0F, 1.0F);
            } else {
                batch.a(1.0F, 1.0F, 1.0F, this.fade);
                this.drawBody(batch, x, y);
            }

            // The glow alpha is squared: for f.b equal to 0, alpha is 0.5 and the drawn alpha is
            // 0.25.
            float alpha = (f.b(this.wavePhase) + 1.0F) * 0.5F;
            batch.a(1.0F, 1.0F, 1.0F, alpha * alpha);
            SpriteDrawing.drawPackedCentered(batch, this.region, x, y, 1.0F, 1.0F, this.angle);
        } else {
            batch.a(b_2.c);
            this.drawBody(batch, x, y);
        }

    }

    private void drawBody(a batch, float x, float y) {
        SpriteDrawing.drawCentered(batch, this.currentFrame(), x, y, 1.0F, 1.0F);
    }

    @Override
    public final void drawWithTextures(k batch, a_2<l.a> textures) {
        batch.a(this.getColor());
        m off = this.getOffset();
        // The scale swings with the phase: f.b of 1 gives 3.75 and f.b of -1 gives 1.25.
        float scale = 2.5F + 1.25F * f.b(this.wavePhase);
        SpriteDrawing.drawCentered(batch, textures.a(0), this.position.d + off.d, this.position.e + off.e, scale, scale);
    }

    @Override
    public final void onCollect(Player player) {
        // Collecting queues the stone type, restarts elapsed time and pauses the world before
        // rewards.a() runs.
        this.game.spawnQueue.addStone(this.stoneType);
        GameWorld world = this.game;
        world.elapsedTime = 0.0F;
        world.paused = true;
        this.game.getAttributes().rewards.a();
    }

    @Override
    public final float getValue() {
        return this.strength;
    }

    @Override
    protected final void updateExtra(float delta) {
        // Emits a burst of 5 particles every 0.05 to 0.07 s.
        this.spawnTimer -= delta;
        if (this.spawnTimer < 0.0F) {
            for (int i = 0; i < 5; ++i) {
                Particle particle = this.game.projectileTypes.spawn(ParticleSystem.tinyStarDef, 1).setLifetime(f.a(0.5F, 1.25F));
                particle.bucket = 0;
                particle.setPosition(this.position);
                particle.tint.a(vividColors[this.colorIndex]);
                particle.opacity = f.a(0.4F, 0.5F);
                particle.rotation = f.f(360.0F);
                particle.spin = f.a(0.5F, 1.0F) * 600.0F;
                // Each particle gets a direction in degrees from 0 to 360 and a speed of 50 to
                // 100.
                float angle = (float) f.a(360);
                float speed = f.a(50.0F, 100.0F);
                particle.setVelocity(speed * f.b(angle), speed * f.a(angle));
                particle.setScale(f.a(0.5F, 1.2F));
            }

            this.spawnTimer = f.a(minInterval, maxInterval);
        }

    }

    @Override
    protected final int getType() {
        return this.flipped ? 1 : 0;
    }

    @Override
    public final boolean isHazard() {
        return true;
    }

    @Override
    public final b_2 getColor() {
        // The pastel color is used here, while the spinner and particles use the vivid one at the
        // same index.
        return pastelColors[this.colorIndex];
    }
}
