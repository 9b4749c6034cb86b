/*
 * Asks the player to rate the game with three buttons. Later only closes the panel, and Never
 * marks the review state done and then closes. Sure starts the rating service, marks the review
 * done and sets dismissed. act then fades the buttons over one second, closes the panel, adds a
 * "Thanks!" RewardEntry of 25 and opens the shop. The dismissed flag blocks all three buttons
 * during the fade, and onClose clears it, resets the timer and restores full opacity.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.reward.RewardEntry;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.ui.daily.DailyChestActor;

public final class RateDialog extends BasePanel {

    private Table layout;
    private Label label;
    private TextButton laterButton;
    private TextButton neverButton;
    private TextButton rateButton;
    private RavenGame game;
    private LevelScreen listener;
    /**
     * Set only by the Sure button; while it is true, clicks are ignored and act runs the fade.
     */
    private boolean dismissed = false;
    /**
     * Seconds since Sure was pressed, summed from raw frame deltas; it is only read while
     * dismissed is true.
     */
    private float elapsed = 0;

    public RateDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, RavenGame gameScreen, LevelScreen listener2) {
        super(gAssets, uiSkin, tintStack, 560.0f, 300.0f);
        this.game = gameScreen;
        this.listener = listener2;
        this.layout = new Table();
        this.layout.setFillParent(true);

        Image star = new Image(gAssets.findSprite("ui/icon"));
        Label.LabelStyle labelStyle = new Label.LabelStyle(gAssets.mediumFont, Color.WHITE);

        DailyChestActor rating = new DailyChestActor(gAssets);

        this.label = new Label("Rate it?", labelStyle);
        this.rateButton = new TextButton("Sure!", gAssets.mediumBlueSmallButton);
        this.laterButton = new TextButton("Maybe later...", gAssets.largeBlueSmallButton);
        this.neverButton = new TextButton("Never.", gAssets.mediumBlueSmallButton);

        Table ratingRow = new Table();
        ratingRow.add(star).padRight(20.0f);
        ratingRow.add(this.label);
        // A negative pad shrinks the space the cell takes, so the chest actor overhangs the row
        // below.
        ratingRow.add(rating).padBottom(-80.0f).padLeft(40.0f);

        Table buttonRow = new Table();
        buttonRow.add(this.laterButton).padLeft(20.0f).padTop(20.0f);
        buttonRow.add(this.neverButton).padRight(30.0f).padTop(20.0f).padLeft(-10.0f);
        buttonRow.add(this.rateButton).padRight(20.0f).padTop(20.0f).padLeft(20.0f);

        this.layout.clear();
        this.layout.add(ratingRow).padLeft(40.0f).left().padTop(10.0f);
        this.layout.row();
        this.layout.add(buttonRow).padTop(10.0f).padBottom(-10.0f);

        this.rateButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Ignoring taps once dismissed is set keeps onStart from running again during the
                // fade.
                if (!RateDialog.this.dismissed) {
                    RateDialog.this.game.ratingService.onStart();
                    RateDialog.this.markReviewDone();
                    RateDialog.this.dismissed = true;
                    RateDialog.this.elapsed = 0f;
                }
            }
        });

        // Unlike Never, this leaves the review state as it was.
        this.laterButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (!RateDialog.this.dismissed) {
                    RateDialog.this.close();
                }
            }
        });

        this.neverButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (!RateDialog.this.dismissed) {
                    RateDialog.this.markReviewDone();
                    RateDialog.this.close();
                }
            }
        });

        addActor(this.layout);
    }

    /**
     * Resetting here lets the same panel be shown again with working, fully opaque buttons,
     * however it was closed.
     */
    @Override
    public final void onClose() {
        super.onClose();
        this.elapsed = 0.0f;
        this.dismissed = false;
        setButtonAlpha(1.0f);
    }

    // after rating, the buttons fade out for a second before the reward is granted
    @Override
    public final void act(float delta) {
        super.act(delta);
        if (this.dismissed) {
            this.elapsed += delta;
            // The close, the reward and the shop call happen on the first frame past one second.
            if (this.elapsed > 1.0f) {
                close();
                this.game.gamerState.getRewards().addReward(new RewardEntry("Thanks!", 25));
                this.listener.showShop();
            }
            // At elapsed 0.4 s alpha is 0.6; past 1 s it clamps to 0.
            float alpha = 1.0f - this.elapsed;
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            setButtonAlpha(alpha);
        }
    }

    private void setButtonAlpha(float alpha) {
        this.rateButton.setColor(1.0f, 1.0f, 1.0f, alpha);
        this.neverButton.setColor(1.0f, 1.0f, 1.0f, alpha);
        this.laterButton.setColor(1.0f, 1.0f, 1.0f, alpha);
    }

    private void markReviewDone() {
        // The Sure path and the Never path both call this.
        this.game.gamerState.getReviewState().done = true;
    }

    @Override
    public final void draw(Batch g2d, float parentAlpha) {
        super.draw(g2d, parentAlpha);
    }
}
