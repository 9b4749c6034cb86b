/*
 * A Yes/No retry confirmation. Yes normally re-enters the gate through the level screen and
 * closes. When the hero calls for an armor reminder, Yes opens that reminder instead and sets
 * retryPending, and act performs the retry on a later frame.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.item.effect.SpendType;

public final class RetryDialog extends ConfirmDialog {

    private LevelScreen listener;
    private Hero game;
    private boolean retryPending = false;

    public RetryDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, Hero game, LevelScreen levelScreen) {
        super(gAssets, uiSkin, tintStack, 360.0f, 240.0f);
        this.listener = levelScreen;
        this.game = game;
        this.label.setText("Retry?");
        this.yesButton.setText("Yes");
        this.noButton.setText("No");
    }

    @Override
    public final void onReset() {
        super.onReset();
        // Clearing the flag stops a retry left pending from an earlier showing from firing when
        // the dialog is shown again.
        this.retryPending = false;
    }

    // a retry postponed by an armor reminder runs once this dialog is on top again
    @Override
    public final void act(float delta) {
        super.act(delta);
        if (isTopOfStack() && this.retryPending) {
            retry();
            // retry already closes the dialog; clearing the flag stops a second enterGate on the
            // next frame.
            this.retryPending = false;
        }
    }

    @Override
    public final void onYes() {
        // The collect reminder is checked first, so if both reminders apply only the options
        // screen is shown.
        if (this.game.shouldShowCollectArmorReminder()) {
            this.listener.showOptions();
            this.retryPending = true;
        } else if (this.game.shouldShowBuyArmorReminder()) {
            this.listener.showStory(SpendType.ARMOR_CHARGE);
            this.retryPending = true;
        } else {
            retry();
        }
    }

    private void retry() {
        this.listener.enterGate();
        close();
    }

    @Override
    public final void onNo() {
        close();
    }
}
