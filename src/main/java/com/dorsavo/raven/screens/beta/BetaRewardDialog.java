/*
 * Shows a one-button congratulation panel that names the player level and the gold amount taken
 * from the beta state. Each onShow refreshes the text, clears the pending-reward flag and restarts
 * a short timer. act plays the fanfare once per showing, after the dialog has been top of the
 * stack for a moment.
 */
package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

public final class BetaRewardDialog extends OkayDialog {

    private Label message;
    private boolean rewardGiven = false;
    private float elapsed = 0;
    private RavenGame gameState;

    public BetaRewardDialog(UiAssets assets, Viewport skin, TintStack tintStack, RavenGame gameState) {
        super(assets, skin, tintStack, 420, 360);
        this.gameState = gameState;
        message = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        message.setWrap(true);
        // Text is also refreshed in onShow, so the level and amount shown are those current when
        // the dialog opens, not when it was built.
        updateText();

        yesButton.setText("Okay");

        table.clear();
        table.add(label).colspan(2).padTop(30f); table.row();
        table.add(message).width(350f).padTop(20f); table.row();
        table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
    }

    @Override
    public void onShow() {
        super.onShow();
        updateText();
        rewardGiven = false;
        elapsed = 0;
        // Clearing the flag here means the pending reward is consumed as soon as the dialog is
        // shown.
        gameState.gamerState.getBetaState().showRewardPending = false;
    }

    private void updateText() {
        int amount = gameState.gamerState.getBetaState().showRewardAmount;
        label.setText("Boom, Level " + gameState.gamerState.getPlayerLevel() + "!");
        message.setText("Thanks for playing the beta. We've given you " + amount+ " gold for getting this far! Spend it wisely.");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Time only counts while this panel is top of the stack. Example: at 60 fps each delta is
        // about 0.0167, so the fanfare is scheduled on roughly the nineteenth frame, and
        // rewardGiven blocks any repeat.
        if (isTopOfStack()){
            elapsed += delta;
            if (elapsed > 0.3f && !rewardGiven) {
                rewardGiven = true;
                gameState.gameContext.effects.heroicFanfare.scheduleNext();
            }
        }
    }

    @Override
    public void onYes() {
        close();
    }

}
