/*
 * Lays out three overlapping LevelStars with an optional shared particle layer and a
 * DidNotFinishLabel, and starts the stars blurred. updateStars sets how full each star gets from a
 * SlotSet and staggers their start times. refresh re-staggers the shines and clears the particles.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.SlotSet;

public final class StarRow extends Group {
    public Array<LevelStar> stars;
    private DidNotFinishLabel backdrop;
    private ParticleHolder particles;

    public StarRow(UiAssets assets, boolean hasParticles) {
        stars = new Array<>();
        backdrop = new DidNotFinishLabel(assets);
        if (hasParticles) particles = new ParticleHolder(assets.pool);
        for (int i = 0; i < 3; i++) {
            LevelStar newStar = new LevelStar(assets);
            // All stars share one particle system, or none when hasParticles is false, which turns
            // off their smoke and sparkles.
            newStar.particles = hasParticles() ? particles.particles : null;
            addActor(newStar);
            // With a getWidth() of 60 the x positions are 0, 50 and 100.
            newStar.setPosition(i * (newStar.getWidth() + -10f), 0f);
            // Star i gets the i-th completion sound, so the list needs at least three entries.
            newStar.completionListener = assets.effects.starComplete.sounds.get(i);
            stars.add(newStar);
        }
        // The width is three star widths minus two 10 px overlaps, so stars 60 wide give 160.
        setWidth(stars.get(0).getWidth() * stars.size + (stars.size - 1) * -10);
        setHeight(stars.get(0).getHeight());
        refresh();
        // Added after the stars so the particles draw over them, and the backdrop, added last,
        // sits on top.
        if (hasParticles) addActor(particles);
        backdrop.setPosition((getWidth() - backdrop.getWidth()) * 0.5f, 5f);
        addActor(backdrop);
        setActive(false);
    }

    /**
     * active only shows or hides the backdrop. Either way, every star switches to its blurred
     * look, and smoke keeps rising until a fill shows the empty star.
     */
    public final void setActive(boolean active) {
        backdrop.setVisible(active);
        for (int i = 0; i < 3; i++) {
            stars.get(i).emptyStar.setVisible(false);
            stars.get(i).fill.setVisible(false);
            stars.get(i).failedStar.setVisible(false);
            stars.get(i).blurredStar.setVisible(true);
        }
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    private boolean hasParticles() {
        return particles != null;
    }

    public final void updateStars(SlotSet slots) {
        // This must be at most 3, because each earned star and the first unearned star each take
        // the next of the three stars.
        int numEarned = slots.countFilled();
        int nextThresh = 0;
        for (int i = 0; i < 3; i++) {
            if (!slots.getSlot(i).isExhausted()) {
                nextThresh = Math.max(nextThresh, slots.getSlot(i).attempts);
            }
        }

        // Progress of the first unearned star comes from the highest attempts among live slots: 2
        // attempts give 0.8, and 3 or more clamp to 1.
        float currProgress = nextThresh / 2.5f;
        currProgress = currProgress < 0f ? 0f : currProgress > 1f ? 1f : currProgress;
        float delay = 0f;
        float wait = 0.3f;
        int s = 0;

        for (int i = 0; i < numEarned; i++) {
            // Earned stars fill fully with a burst and start 0.3 apart, at 0, 0.3 and 0.6.
            stars.get(s).fillStar(delay + s * wait, 1f, true);
            s++;
        }

        // the first unearned star is partly filled to show progress
        if (numEarned < 3) {
            stars.get(s).fillStar(delay + s * wait, currProgress, false);
            s++;
        }

        while (s < 3) {
            stars.get(s).fillStar(delay + s * wait, 0f, false);
            s++;
        }

        for (int i = 0; i < 3; i++) {
            stars.get(i).setBonus(slots.flagged);
        }
    }

    public final void refresh() {
        for (int i = 0; i < 3; i++) {
            // Shine timers of -0.1, -0.2 and -0.3 stagger the three first pulses by 0.2 of delta
            // each.
            stars.get(i).fill.setFillAmount(-0.1f - 0.1f * i);
        }

        if (hasParticles()) particles.particles.recycleAll();
    }
}
