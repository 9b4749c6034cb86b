package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;

/**
 * Info-only dialog: its single Okay button just closes it.
 */
public final class DailyQuestDialog extends ConfirmDialog {

    e description;

    public DailyQuestDialog(UiAssets assets, c skin, TintStack tintStack) {
        super(assets, skin, tintStack, 320, 300);

        label.a("Daily Quest!");

        description = new e("", new e.a(assets.smallFont, Color.c));
        description.a("Maximum power-orbs, \ninfinite attempts and \na treasure reward!");

        // Runs after description exists, since the layout adds it to the table.
        layoutButtons();
    }

    @Override
    public final void layoutButtons() {
        yesButton.a("Okay");
        table.c();
        table.e(label).a(2).c(30);
        table.w();
        table.e(description).a(2).c(30);
        table.w();
        table.e(yesButton).f(20).e(20).i().h().j();
    }

    @Override
    protected final void onYes() {
        close();
    }
}
