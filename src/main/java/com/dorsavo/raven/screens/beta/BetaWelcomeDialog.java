package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

/**
 * One-button welcome shown at the start of the beta. Okay only closes it.
 */
public final class BetaWelcomeDialog extends OkayDialog {

    private e message;

    public BetaWelcomeDialog(UiAssets assets, c skin, TintStack tintStack) {
        super(assets,skin,tintStack,420,450);
        label.a("Welcome");
        message = new e("", new e.a(assets.smallFont, b_2.c));
        message.l();
        message.a("This is the Beta version of Samurai Saga. Please use the Feedback button to send feedback at any point. We'd really like to get your opinion so that we can make the game even better! The beta ends on February 1st 2017.");

        yesButton.a("Okay");

        // Same row layout as BetaRewardDialog, with a 350-wide message so the longer text wraps.
        table.c();
        table.e(label).a(2).c(30f); table.w();
        table.e(message).a(350f).c(20f); table.w();
        table.e(yesButton).f(20f).e(20f).i().h().j();
    }

    @Override
    protected void onYes() {
        close();
    }

}
