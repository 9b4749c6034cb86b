/*
 * An animated helm emblem that turns from dull to gold once its owner sets active. While active,
 * progress climbs to 1 over one second, and updateVisuals cross-fades the two helm images and
 * spins and scales an additive shine. Sparks are emitted in rings around the helm at a rate that
 * follows the eased progress. reset() returns everything to the dull, inactive start.
 */
package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.AdditiveBlendDrawable;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleRenderer;
import com.dorsavo.raven.particle.ParticleSystem;

public final class HeroicEmblem extends Group {

    boolean active = false;

    /**
     * progress counts seconds and is clamped to maxProgress, so the fill lasts one second.
     */
    private float progress = 0;
    private final float maxProgress = 1.0f;
    private float sparkTimer = 0;

    private Image goldHelm, dullHelm;
    private AdditiveBlendDrawable shine;
    private ParticleSystem particles;
    private ParticleRenderer particleRenderer;

    public HeroicEmblem(UiAssets assets) {
        dullHelm = new Image(assets.findSprite("ui/heroic/bigHelmDull"));
        goldHelm = new Image(assets.findSprite("ui/heroic/bigHelmGold"));
        shine = new AdditiveBlendDrawable(assets.findSprite("ui/levelStarShine"));
        shine.setScale(3);
        // A centred origin makes rotation and scaling pivot on the middle of the shine.
        shine.setOrigin(shine.getWidth() * 0.5f, shine.getHeight() * 0.5f);
        shine.setPosition(100, 140);

        particles = new ParticleSystem(1, assets.pool);
        particleRenderer = new ParticleRenderer(particles);

        addActor(dullHelm);
        addActor(goldHelm);
        addActor(shine);
        setSize(dullHelm.getWidth(), dullHelm.getHeight());

        reset();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (active) {
            progress += delta;
            if (progress > maxProgress) progress = maxProgress;
            updateVisuals();
        }
        particles.update(delta);

        // Sparks are timed whether or not the emblem is active, but their rate follows the eased
        // progress.
        float t = progress / maxProgress;
        float speed = Easing.easeOutInSine(t);
        // keep sparks coming once the emblem is past halfway
        if (t > 0.5f) {
            // With this floor, sparkTimer grows by at least 0.9 per second, which gives one burst
            // about every 1.1 s.
            if (speed < 0.03f) speed = 0.03f;
        }
        sparkTimer += speed * delta * 30;
        // Each burst puts six sparks in a 90 by 110 ring at the centre, lowered by 10, and three
        // in smaller rings 80 to either side and 20 higher.
        if (sparkTimer > 1) {
            sparkTimer = 0;
            float cx = getX() + getWidth() * 0.5f,
                    cy = getY() + getHeight() * 0.5f - 10;
            emitSparks(6, cx, cy, 90, 110);
            emitSparks(3, cx - 80, cy + 20, 40, 60);
            emitSparks(3, cx + 80, cy + 20, 40, 60);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Sparks draw over the helms and the shine, then additive drawing is ended before the
        // parent continues.
        particleRenderer.renderBlended(batch, 0);
        SpriteDrawing.endAdditive(batch);
    }

    private void updateVisuals() {
        float t = progress / maxProgress;

        goldHelm.setColor(1, 1, 1, t);

        // Gold fades in linearly but dull fades out cubically, so both stay mostly visible midway:
        // t 0.5 gives gold 0.5 and dull 0.875.
        float dullEase = t * t * t;
        dullHelm.setColor(1, 1, 1, 1 - dullEase);

        float centerAlpha;
        // The shine ramps to full by t 0.2, holds until 0.6 and fades to zero by 0.8. For example,
        // t 0.7 gives 0.5.
        if (t > 0.0f && t < 0.6f) {
            centerAlpha = t / 0.2f;
        } else if (t > 0.6f && t < 0.8f) {
            centerAlpha = 1 - ((t - 0.6f) / 0.2f);
        } else {
            centerAlpha = 0.0f;
        }
        if (centerAlpha > 1) centerAlpha = 1;
        if (centerAlpha < 0) centerAlpha = 0;

        float helmDizzySpeed = Easing.easeOutInSine(t);
        shine.setColor(1, 1, 1, centerAlpha);
        // The shine turns 200 degrees over the whole fill.
        shine.setRotation(200 * t);
        shine.setScale(0.25f + helmDizzySpeed * 3);
    }

    /**
     * Also refreshes the visuals, because act() only updates them while active; without this the
     * helms would keep the last shown state.
     */
    public final void reset() {
        active = false;
        progress = 0;
        sparkTimer = 0;
        // Removes sparks left over from a previous showing.
        particles.recycleAll();
        updateVisuals();
    }

    private void emitSparks(int count, float x, float y, float ringX, float ringY) {
        for (int i = 0; i < count; i++) {
            Particle p = particles.spawn(ParticleSystem.tinySparkleDef, 0).setLifetime(MathUtils.random(1.5f, 2.5f));
            p.bucket = 1;
            p.opacity = MathUtils.random(0.3f, 0.5f);
            p.rotation = MathUtils.random(360);
            p.spin = (MathUtils.random(0.5f, 1.0f)) * 100;
            p.tint.set(1, 1, 0.7f, 1);

            float angle = MathUtils.random(360), vr = MathUtils.random(50f, 100f) * 0.1f;
            p.setVelocity(MathUtils.cos(angle) * vr, MathUtils.sin(angle) * vr);

            // Picks a random point inside an ellipse with half-axes ringX and ringY around x,y; pr
            // scales the distance from the centre.
            float pa = MathUtils.random(360), pr = MathUtils.random();
            p.setPosition(MathUtils.cos(pa) * ringX * pr + x, MathUtils.sin(pa) * ringY * pr + y);

            p.setScale(MathUtils.random(1.0f, 1.5f) * 2);
        }
    }

}
