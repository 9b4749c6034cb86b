package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

public final class BetaRewardDialog extends OkayDialog {

    private e message;
    /**
     * Makes the delayed reward call fire once per showing. onShow clears it again.
     */
    private boolean rewardGiven = false;
    private float elapsed = 0;
    private RavenGame gameState;

    public BetaRewardDialog(UiAssets assets, c skin, TintStack tintStack, RavenGame gameState) {
        super(assets, skin, tintStack, 420, 360);
        this.gameState = gameState;
        message = new e("", new e.a(assets.smallFont, b_2.c));
        message.l();
        updateText();

        yesButton.a("Okay");

        table.c();
        table.e(label).a(2).c(30f); table.w();
        table.e(message).a(350f).c(20f); table.w();
        table.e(yesButton).f(20f).e(20f).i().h().j();
    }

    @Override
    public void onShow() {
        // The text is rebuilt because the level and the amount may have changed since
        // construction. Clearing showRewardPending stops the same reward dialog being flagged
        // again.
        super.onShow();
        updateText();
        rewardGiven = false;
        elapsed = 0;
        gameState.gamerState.getBetaState().showRewardPending = false;
    }

    private void updateText() {
        int amount = gameState.gamerState.getBetaState().showRewardAmount;
        label.a("Boom, Level " + gameState.gamerState.getPlayerLevel() + "!");
        message.a("Thanks for playing the beta. We've given you " + amount+ " gold for getting this far! Spend it wisely.");
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // Time only counts while this dialog is on top. The call waits for 0.3 s of being
        // frontmost, which is about 19 frames at 60 fps.
        if (isTopOfStack()){
            elapsed += delta;
            if (elapsed > 0.3f && !rewardGiven) {
                rewardGiven = true;
                gameState.level.c.q().Q.a();
            }
        }
    }

    @Override
    protected void onYes() {
        close();
    }

}
