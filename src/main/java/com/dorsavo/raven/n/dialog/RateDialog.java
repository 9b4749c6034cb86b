package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.reward.RewardEntry;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.ui.daily.DailyChestActor;

public final class RateDialog extends BasePanel {

    private l layout;
    private e label;
    private m laterButton;
    private m neverButton;
    private m rateButton;
    private RavenGame game;
    private LevelScreen listener;
    /**
     * Set by Sure. While true, all three buttons ignore taps and update runs the fade. onClose
     * clears it.
     */
    private boolean dismissed = false;
    private float elapsed = 0;

    public RateDialog(UiAssets gAssets, c uiSkin, TintStack tintStack, RavenGame gameScreen, LevelScreen listener2) {
        super(gAssets, uiSkin, tintStack, 560.0f, 300.0f);
        this.game = gameScreen;
        this.listener = listener2;
        this.layout = new l();
        this.layout.af = true;

        d star = new d(gAssets.findSprite("ui/icon"));
        e.a labelStyle = new e.a(gAssets.mediumFont, com.badlogic.gdx.graphics.b_2.c);

        DailyChestActor rating = new DailyChestActor(gAssets);

        this.label = new e("Rate it?", labelStyle);
        this.rateButton = new m("Sure!", gAssets.mediumBlueSmallButton);
        this.laterButton = new m("Maybe later...", gAssets.largeBlueSmallButton);
        this.neverButton = new m("Never.", gAssets.mediumBlueSmallButton);

        l ratingRow = new l();
        ratingRow.e(star).f(20.0f);
        ratingRow.e(this.label);
        ratingRow.e(rating).e(-80.0f).d(40.0f);

        l buttonRow = new l();
        buttonRow.e(this.laterButton).d(20.0f).c(20.0f);
        buttonRow.e(this.neverButton).f(30.0f).c(20.0f).d(-10.0f);
        buttonRow.e(this.rateButton).f(20.0f).c(20.0f).d(20.0f);

        this.layout.c();
        this.layout.e(ratingRow).d(40.0f).g().c(10.0f);
        this.layout.w();
        this.layout.e(buttonRow).c(10.0f).e(-10.0f);

        this.rateButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public final void a(f event, float x) {
                // Sure prompts for a rating and marks the review done, then keeps the dialog open
                // while the buttons fade.
                if (!RateDialog.this.dismissed) {
                    RateDialog.this.game.ratingService.prompt();
                    RateDialog.this.markReviewDone();
                    RateDialog.this.dismissed = true;
                    RateDialog.this.elapsed = 0f;
                }
            }
        });

        this.laterButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public final void a(f event, float x) {
                // Later closes without marking the review done, so it can be asked again.
                if (!RateDialog.this.dismissed) {
                    RateDialog.this.close();
                }
            }
        });

        this.neverButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public final void a(f event, float x) {
                // Never marks the review done like Sure, but gives no reward and no shop.
                if (!RateDialog.this.dismissed) {
                    RateDialog.this.markReviewDone();
                    RateDialog.this.close();
                }
            }
        });

        c(this.layout);
    }

    @Override
    public final void onClose() {
        super.onClose();
        // Resets the timer, flag and alpha, so a reopened dialog starts with visible, active
        // buttons.
        this.elapsed = 0.0f;
        this.dismissed = false;
        setButtonAlpha(1.0f);
    }

    // after rating, the buttons fade out for a second before the reward is granted
    @Override
    public final void update(float delta) {
        super.update(delta);
        if (this.dismissed) {
            this.elapsed += delta;
            // After 1 s: close, add the 25 "Thanks!" reward, then show the shop, in that order.
            if (this.elapsed > 1.0f) {
                close();
                this.game.gamerState.getRewards().addReward(new RewardEntry("Thanks!", 25));
                this.listener.showShop();
            }
            // Fades linearly over the same second: elapsed 0.4 gives alpha 0.6. The clamp keeps it
            // from going below 0.
            float alpha = 1.0f - this.elapsed;
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            setButtonAlpha(alpha);
        }
    }

    private void setButtonAlpha(float alpha) {
        this.rateButton.b(1.0f, 1.0f, 1.0f, alpha);
        this.neverButton.b(1.0f, 1.0f, 1.0f, alpha);
        this.laterButton.b(1.0f, 1.0f, 1.0f, alpha);
    }

    private void markReviewDone() {
        this.game.gamerState.getReviewState().done = true;
    }

    @Override
    public final void draw(a g2d, float parentAlpha) {
        super.draw(g2d, parentAlpha);
    }
}
