package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

/**
 * One-button notice. Okay closes the dialog and only then makes the e_2.a.e() call.
 */
public final class ExpiredBetaDialog extends OkayDialog {

    private e message;

    public ExpiredBetaDialog(UiAssets assets, c skin, TintStack tintStack) {
        super(assets,skin,tintStack,400,350);
        label.a("Beta Expired");
        message = new e("", new e.a(assets.smallFont, b_2.c));
        message.l();
        message.a("This Beta version of Samurai Saga has now expired. Please download the latest version from the play store.");

        yesButton.a("Okay");

        // The layout is title, then message, then the Okay button. This matches the other beta
        // dialogs apart from the message width.
        table.c();
        table.e(label).a(2).c(30f); table.w();
        table.e(message).a(300f).c(20f); table.w();
        table.e(yesButton).f(20f).e(20f).i().h().j();
    }

    @Override
    protected void onYes() {
        close();
        e_2.a.e();
    }

}
