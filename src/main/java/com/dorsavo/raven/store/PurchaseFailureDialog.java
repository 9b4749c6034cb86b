package com.dorsavo.raven.store;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.tint.TintStack;

/**
 * Also used by StoreItemWidget to show an item's description when its icon is tapped. Callers
 * write failureLabel and productIcon directly before showing it.
 */
public final class PurchaseFailureDialog extends BasePanel
{

    public PurchaseFailureDialog(UiAssets uiassets, com.badlogic.gdx.utils.c.c viewport, TintStack tintstack)
    {
        super(uiassets, viewport, tintstack, 600F, HEIGHT);
        game = uiassets;
        failureLabel = new com.badlogic.gdx.f.a.b.e("-", new com.badlogic.gdx.f.a.b.e.a(uiassets.smallFont, b_2.c));
        failureLabel.l();
        failureLabel.a(8);
        dialogTable = new l();
        dialogTable.af = true;
        dialogTable.b_();
        l contentRow = new l();
        e iconGroup = new e();
        productIcon = new GlowPulseImage();
        productIcon.a(-38F, -38F);
        iconGroup.d(180F, 180F);
        iconGroup.c(productIcon);
        contentRow.e(iconGroup).c(-20F);
        contentRow.e(failureLabel).a(360F).d(20F).f(20F);
        dialogTable.e(contentRow).c(20F).g().k().d(5F).a(2);
        dialogTable.w();
        m backButton = new m("Back", this.game.fatLargeBlueButton);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x)
            {
                close();
            }

        });
        dialogTable.e(backButton).h().i().e(0.0F).f(20F).k().l();
        c(dialogTable);
    }

    @Override
    public void onShow()
    {
        // Only HEIGHT is reapplied here. Text and icon stay as the last caller left them.
        dialogTable.d_();
        d(HEIGHT);
    }

    private l dialogTable;
    /**
     * Package-visible so StoreItemWidget can load sprites into productIcon.
     */
    UiAssets game;
    GlowPulseImage productIcon;
    com.badlogic.gdx.f.a.b.e failureLabel;
    private static int HEIGHT = 320;

}
