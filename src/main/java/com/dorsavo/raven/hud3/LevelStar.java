/*
 * Animates one rating star through delay, fill, burst and shrink, driven by phase in act.
 * setFillState arms the sequence. act then waits out fillDelay and fades the fill in while rocking
 * the star around a saved position. At two-thirds progress the star either bursts into a filled
 * star that pops and shrinks, or, with no burst pending, hides the fill when the run ends. When a
 * particle system is supplied, smoke rises around the blurred star and sparkles appear during and
 * after the fill.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;

/**
 * A star that waits fillDelay, fills with a wobble over fillDuration, and optionally bursts at
 * two-thirds progress. After a burst it shrinks back over shrinkDuration. Durations use the same
 * units as the delta passed to act(float).
 */
public final class LevelStar extends Group {
    /**
     * Measured in delta units, so a fill run without a burst ends after 1.0 of accumulated delta.
     */
    private static float fillDuration = 1.0f;
    /**
     * This is the extra scale at the start of the shrink, so scale goes from 1 + 0.5 = 1.5 down to
     * 1.
     */
    private static float scaleAmount = 0.5f;
    private static float shrinkDuration = 0.3f;
    ParticleSystem particles;
    /**
     * Its scheduleNext is called at the burst when playSound is set, so it must be assigned before
     * such a fill.
     */
    TimedTask completionListener;
    public StarFill fill;
    public float fillDelay = 0f;
    public float delayTimer = 0f;
    public float fillTimer;
    public float shrinkTimer;
    public Image emptyStar;
    public Image failedStar;
    public Image blurredStar;
    /**
     * Scales the fill's alpha curve, and with it the wobble amplitude. At 0.05 or below, no fill
     * sparkles spawn.
     */
    public float maxAlpha = 1f;
    public boolean burstPending = true;
    // 0 idle, 1 waiting for the delay, 2 filling, 3 shrinking after the burst, 4 finished
    public int phase = 0;
    /**
     * The wobble swings around this position and resetStar returns to it. It is captured only
     * once, the first time a delay ends.
     */
    private float savedX;
    private float savedY;
    private boolean positionSaved = false;
    public boolean playSound = true;
    private boolean bonus = false;
    /**
     * One countdown is shared by the smoke, the fill sparkles and the bonus sparkles.
     */
    private float particleTimer = 0f;

    public LevelStar(UiAssets assets) {
        fill = new StarFill(assets);
        emptyStar = new Image(assets.findSprite("ui/emptyLevelStar"));
        failedStar = new Image(assets.findSprite("ui/failedStar"));
        blurredStar = new Image(assets.findSprite("ui/blurredStar"));
        addActor(emptyStar);
        // Child order sets draw order: the empty star, then the fill, then the failed star, with
        // the blurred star added last on top.
        addActor(fill);
        addActor(failedStar);
        setSize(emptyStar.getWidth(), emptyStar.getHeight());
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        blurredStar.setPosition((getWidth() - blurredStar.getWidth()) * 0.5f, (getHeight() - blurredStar.getHeight()) * 0.5f);
        addActor(blurredStar);
        showEmptyStar();
    }

    public final void fillStar(float delay, float amt, boolean playBurst) {
        setFillState(delay, amt, playBurst, true);
    }

    /**
     * forward restarts at phase 1 with cleared timers and shows the empty star until the delay
     * ends. Otherwise no animation runs: playBurst shows the filled star at once, and false leaves
     * the empty one showing.
     */
    public final void setFillState(float delay, float amt, boolean playBurst, boolean forward) {
        if (forward) {
            fillDelay = delay;
            maxAlpha = amt;
            burstPending = playBurst;
            phase = 1;
            delayTimer = 0f;
            fillTimer = 0f;
            shrinkTimer = 0f;
        } else if (playBurst) {
            showFilledStar();
            return;
        }

        showEmptyStar();
    }

    public final void showEmptyStar() {
        emptyStar.setVisible(true);
        fill.setVisible(false);
        failedStar.setVisible(false);
        blurredStar.setVisible(false);
    }

    public final void showFilledStar() {
        emptyStar.setVisible(false);
        fill.setVisible(true);
        failedStar.setVisible(false);
        blurredStar.setVisible(false);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Smoke rises only while blurredStar is visible and a particle system was supplied.
        if (blurredStar.isVisible() && particles != null) {
            particleTimer -= delta;
            // Every 0.2 to 0.9 of delta, two smoke puffs spawn near the centre with a random
            // spread and one of three grey tints.
            if (particleTimer < 0f) {
                for (int i = 0; i < 2; i++) {
                    Particle p = particles.spawn(ParticleSystem.babySmokeDef, 0);
                    p.setLifetime(2f);
                    p.setPosition(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f);
                    p.setScale(0.9f);
                    p.setVelocity(MathUtils.random(-90, 90), MathUtils.random(-30, 30));
                    p.x += MathUtils.random(-30, 30);
                    p.y += MathUtils.random(-10, 10);

                    // random(2) yields 0, 1 or 2, so every puff gets a tint.
                    int idx = MathUtils.random(2);
                    if (idx == 0) {
                        p.tint.set(0.1f, 0.1f, 0.1f, 1f);
                    } else if (idx == 1) {
                        p.tint.set(0.2f, 0.2f, 0.2f, 1f);
                    } else if (idx == 2) {
                        p.tint.set(0.4f, 0.4f, 0.4f, 1f);
                    }
                }

                particleTimer = MathUtils.random(0.2f, 0.9f);
            }
        }

        if (phase == 1) {
            delayTimer += delta;
            // The comparison is strict, so with fillDelay 0 the first positive delta ends the
            // wait. phase becomes 2 here and the next check runs in the same call, so filling
            // starts this frame.
            if (delayTimer > fillDelay) {
                if (!positionSaved) {
                    savedX = getX();
                    savedY = getY();
                    positionSaved = true;
                }

                fill.setVisible(true);
                fill.setColor(1f, 1f, 1f, 0f);
                phase = 2;
            }
        }

        if (phase == 2) {
            fillTimer += delta;
            float p = fillTimer / fillDuration;
            // A run without a burst ends here. The pose is reset and the fill hidden, so the empty
            // star shown by setFillState remains.
            if (p > 1f) {
                phase = 0;
                resetStar();
                fill.setVisible(false);
            } else {
                // Fill opacity is the eased progress scaled by maxAlpha. The same a drives the
                // diamond's growth and the size of the wobble.
                float a = maxAlpha * Easing.easeSineWithPivot(p, 2f / 3f);
                fill.setColor(1f, 1f, 1f, a);
                if (bonus) {
                    fill.diamondStar.setScale(a);
                    // As a goes from 0 to 1 this offset shrinks from half the diamond's size to
                    // zero. At a = 0.5 it is a quarter of getWidth() and getHeight().
                    fill.diamondStar.setPosition(fill.diamondStar.getWidth() * 0.5f * (1f - a), fill.diamondStar.getHeight() * 0.5f * (1f - a));
                }

                if (maxAlpha > 0.05f) {
                    // The countdown runs at double speed here, so the 0.1 to 0.2 interval gives a
                    // pair of sparkles every 0.05 to 0.1 of delta.
                    float dt = delta * 2f;
                    if (particles != null) {
                        particleTimer -= dt;
                        if (particleTimer < 0f) {
                            spawnParticles(2, 1.5f, 1f);
                            particleTimer = MathUtils.random(0.1f, 0.2f);
                        }
                    }
                }

                // wobble sideways and rock while the star fills
                float offset = MathUtils.cos(MathUtils.PI2 * p * 6f * 2f) * 15f * a;
                // Over the run the star rocks through 6 sine cycles and sways through 12 cosine
                // cycles, each up to 15 × a. At p = 0.5 the rotation is 0 and the sway is a full
                // 15 × a.
                setRotation(a * (MathUtils.sin(MathUtils.PI2 * p * 6f) * 15f));
                setPosition(savedX + offset, savedY);
                // The burst replaces the fading fill: resetStar makes the fill fully opaque and
                // straightens the star. The pop and shrink of phase 3 start on the next act.
                if (burstPending && p >= 2f / 3f) {
                    resetStar();
                    phase = 3;
                    burstPending = false;
                    showFilledStar();
                    // Presets both shines mid-rise so one flashes at once: timer 0.15 gives a wave
                    // of sin(0.3π), about 0.81.
                    fill.setFillAmount(0.15f);
                    if (playSound) {
                        completionListener.scheduleNext();
                    }

                    if (particles != null) {
                        spawnParticles(50, 3f, 3f);
                    }
                }
            }
        } else if (phase == 3) {
            shrinkTimer += delta;
            float p = shrinkTimer / shrinkDuration;
            // Phase 4 is final, and only a new setFillState moves the star on.
            if (p > 1f) {
                phase = 4;
                resetStar();
            } else {
                float a = 1f - Easing.easeInSine(p);
                setScale(a * scaleAmount + 1f);
            }
        } else if (phase == 4 && bonus && fill.isVisible() && particles != null) {
            particleTimer -= delta;
            if (particleTimer < 0f) {
                spawnParticles(1, 1f, 1f);
                particleTimer = MathUtils.random(0.2f, 0.9f);
            }
        }
    }

    /**
     * Sparkles start from the star's horizontal centre at three-quarters height. They move at 50
     * to 100 times speedScale at a random angle, are sized 1 to 1.5 times sizeScale, and spin at
     * 300 to 600.
     */
    private void spawnParticles(int count, float speedScale, float sizeScale) {
        for (int i = 0; i < count; i++) {
            ParticleDef def;
            if (bonus) {
                // Bonus stars use the plain sparkle in white, and other stars use the shine
                // sparkle tinted pale yellow.
                def = ParticleSystem.tinySparkleDef;
            } else {
                def = ParticleSystem.tinyShineSparkleDef;
            }

            Particle p = particles.spawn(def, 0).setLifetime(MathUtils.random(1.5f, 2.5f));
            p.bucket = 1;
            p.setPosition(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.75f);
            p.opacity = MathUtils.random(0.3f, 0.5f);
            p.rotation = MathUtils.random(360f);
            p.spin = MathUtils.random(0.5f, 1f) * 600f;
            if (bonus) {
                p.tint.set(1f, 1f, 1f, 1f);
            } else {
                p.tint.set(1f, 1f, 0.7f, 1f);
            }

            float rad = MathUtils.random(360);
            float delta = MathUtils.random(50f, 100f) * speedScale;
            float vx = MathUtils.cos(rad) * delta;
            float vy = MathUtils.sin(rad) * delta;
            // Halving the downward speed on plain stars makes their sparkles spread more upward
            // than down.
            if (!bonus && vy < 0f) {
                vy *= 0.5f;
            }

            p.setVelocity(vx, vy);
            p.setScale(MathUtils.random(1f, 1.5f) * sizeScale);
        }
    }

    private void resetStar() {
        setScale(1f);
        setRotation(0f);
        setPosition(savedX, savedY);
        fill.setColor(1f, 1f, 1f, 1f);
    }

    /**
     * Also chooses whether StarFill shows the plain or the diamond fill, and switches act to the
     * diamond growth and the bonus sparkle style.
     */
    public final void setBonus(boolean bonus) {
        this.bonus = bonus;
        fill.setDiamondVisible(bonus);
    }

    /**
     * Holds a plain and a diamond GlowStar; setDiamondVisible makes exactly one of them visible.
     */
    public final class StarFill extends Group {
        private GlowStar fillStar;
        GlowStar diamondStar;

        public StarFill(UiAssets assets) {
            fillStar = new GlowStar(assets.findSprite("ui/fillLevelStar"), assets.findSprite("ui/levelStarShine"));
            fillStar.tint.set(1f, 1f, 0.78f, 1f);
            diamondStar = new GlowStar(assets.findSprite("ui/fillDiamond"), assets.findSprite("ui/levelStarShine"));
            diamondStar.offsetX = 10f;
            diamondStar.offsetY = 22f;
            addActor(fillStar);
            addActor(diamondStar);
            setDiamondVisible(false);
        }

        /**
         * Writes straight into both shine timers. A negative amt delays the first pulse by twice
         * its size in delta, and a value from 0 to 0.5 starts mid-pulse.
         */
        public final void setFillAmount(float amt) {
            fillStar.timer = amt;
            diamondStar.timer = amt;
        }

        public final void setDiamondVisible(boolean visible) {
            fillStar.setVisible(!visible);
            diamondStar.setVisible(visible);
        }
    }
}
