package com.dorsavo.raven.screens.hints;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;

/**
 * One-button hint explaining how heroic mode is unlocked.
 */
public final class HeroicModeDialog extends ConfirmDialog {

    public e message;
    d icon;

    public HeroicModeDialog(UiAssets assets, c skin, TintStack tintStack) {
        super(assets, skin, tintStack, 475, 475);

        label.a("Heroic Mode");

        message = new e("", new e.a(assets.smallFont, b_2.c));
        updateMessage();

        icon = new d(assets.findSprite("ui/heroic/bigHelmDull"));

        // Must run after icon is created, because the layout places icon and would otherwise add
        // null.
        layoutButtons();
    }

    public void updateMessage() {
        message.a("Collect all gems and get 3 stars \nto unlock heroic mode!");
    }

    /**
     * Replaces the ConfirmDialog layout. Only yesButton is placed, so this acts as a single-button
     * dialog.
     */
    @Override
    public void layoutButtons() {
        yesButton.a("Okay");

        table.c();
        table.e(label).a(2).c(30f);
        table.w();
        table.e(icon).e(-40f).c(-5f);
        table.w();
        table.e(message).a(2).c(30f);
        table.w();
        table.e(yesButton).c(-30f).f(20f).e(20f).i().h().j();
    }

    @Override
    protected void onYes() {
        close();
    }

}
