/*
 * A celebration dialog for a completed heroic run. onReset starts each showing: it rewinds the
 * timers, plays the fanfare, resets the emblem and hides the button. act() then drives a fixed
 * timeline. The title pulses between a cool tint and a warm tint, at 3 s the golden sound plays
 * and the emblem starts filling, and from 3.5 s the Okay button fades in.
 */
package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.easing.Easing;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.GradientPalette;
import com.dorsavo.raven.n.dialog.OkayDialog;

public final class HeroicCompleteDialog extends OkayDialog {

    /**
     * The scratch colour is reused every frame to blend the title from coolTint toward warmTint,
     * so act() allocates nothing.
     */
    private final static Color coolTint = new Color(0.7f, 0.7f, 1.0f, 1.0f),
            warmTint = new Color(1.0f, 1.0f, 0.5f, 1.0f),
            scratchColor = new Color();

    private float pulseTimer = 0.0f;

    HeroicEmblem emblem;

    private boolean rewardGiven = false;
    private float timeShown = 0.0f;

    private UiAssets assets;

    public HeroicCompleteDialog(UiAssets assets, Viewport skin, TintStack tintStack) {
        super(assets, skin, tintStack, 400, 400);
        this.assets = assets;

        GradientPalette.applyTo(background, GradientPalette.WARM_PALETTE);
        label.setText("Heroic Complete!");
        yesButton.setText("Okay");
        emblem = new HeroicEmblem(assets);

        table.clear();
        table.add(label).colspan(2).padTop(30);
        table.row();
        table.add(emblem).colspan(2).padTop(-15);
        table.row();
        table.add(yesButton).padRight(20).padBottom(20).right().bottom().expand();
    }

    @Override
    public final void onYes() {
        assets.effects.startPressed.scheduleNext();
        close();
    }

    /**
     * Runs for each showing: the button starts hidden and fully transparent so act() can fade it
     * in, and the emblem goes back to its dull, inactive state.
     */
    @Override
    public final void onReset() {
        super.onReset();
        rewardGiven = false;
        timeShown = 0.0f;
        assets.effects.heroicFanfare.scheduleNext();
        emblem.reset();

        yesButton.setVisible(false);
        yesButton.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        fadeTimer = 0.0f;
    }

    private float fadeTimer = 0.0f;

    @Override
    public final void act(float delta) {
        super.act(delta);

        final float fadeDuration = 0.25f;

        final float maxFrameTime = 1.0f / 30.0f;
        // Timers below step at most 1/30 s per frame, so a stalled frame can't skip the timeline;
        // super.act has already received the raw delta.
        if (delta > maxFrameTime) delta = maxFrameTime;

        fadeTimer += delta;

        // fade the button in after the emblem animation
        if (fadeTimer > 3.5f) {
            if (!yesButton.isVisible()) {
                yesButton.setVisible(true);
            }

            // Alpha ramps over 0.25 s. For example, fadeTimer 3.6 gives 0.4, and from 3.75 on it
            // stays at 1.
            float alpha = (fadeTimer - 3.5f) / fadeDuration;
            if (alpha > 1.0f) alpha = 1.0f;
            yesButton.setColor(1.0f, 1.0f, 1.0f, alpha);
        }

        pulseTimer += delta;

        final float pulseDuration = 0.25f;

        while (pulseTimer >= pulseDuration) pulseTimer -= pulseDuration;

        float t = Easing.pulseSine(pulseTimer / pulseDuration);
        scratchColor.set(coolTint);
        scratchColor.lerp(warmTint, t);
        label.setColor(scratchColor);

        timeShown += delta;

        // rewardGiven makes this fire once per showing. The emblem then fills over its own
        // one-second progress, reaching full about 4 s in.
        if (timeShown > 3.0f && !rewardGiven) {
            rewardGiven = true;
            assets.effects.heroicGolden.scheduleNext();
            emblem.active = true;
        }
    }

}
