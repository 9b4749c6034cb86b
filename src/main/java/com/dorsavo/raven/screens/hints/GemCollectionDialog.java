package com.dorsavo.raven.screens.hints;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;

/**
 * One-button hint about collecting gems. Okay only closes it.
 */
public final class GemCollectionDialog extends ConfirmDialog {

    e message;
    d icon;

    public GemCollectionDialog(UiAssets assets, c skin, TintStack tintStack) {
        super(assets, skin, tintStack, 370, 370);

        label.a("Gem Collection");
        message = new e("", new e.a(assets.smallFont, com.badlogic.gdx.graphics.b_2.c));
        message.a("Collect gems to unlock \ngem-gates and heroics.");

        icon = new d(assets.findSprite("ui/stonePile"));

        // Runs last because the layout places message and icon, which must already exist.
        layoutButtons();
    }

    @Override
    public void layoutButtons() {
        yesButton.a("Okay");

        table.c();
        table.e(label).a(2).c(30f);
        table.w();
        table.e(icon).e(-20f);
        table.w();
        table.e(message).a(2).c(30f);
        table.w();
        table.e(yesButton).f(20f).e(20f).i().h().j();
    }

    @Override
    protected void onYes() {
        close();
    }

}
