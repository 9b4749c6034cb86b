package com.dorsavo.raven.store;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.loot.ItemDef;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.tint.TintStack;

/**
 * setProduct must be called before the dialog is shown, or the label and icon still show the
 * previous item.
 */
public final class PurchaseSuccessDialog extends BasePanel
{

    public PurchaseSuccessDialog(UiAssets uiassets, com.badlogic.gdx.utils.c.c viewport, TintStack tintstack)
    {
        super(uiassets, viewport, tintstack, 600F, HEIGHT);
        game = uiassets;
        successLabel = new com.badlogic.gdx.f.a.b.e("Success!", new com.badlogic.gdx.f.a.b.e.a(uiassets.titleFont, b_2.c));
        statusLabel = new com.badlogic.gdx.f.a.b.e("-", new com.badlogic.gdx.f.a.b.e.a(uiassets.smallFont, b_2.c));
        dialogTable = new l();
        dialogTable.af = true;
        dialogTable.b_();
        l textColumn = new l();
        textColumn.e(successLabel);
        textColumn.w();
        textColumn.e(statusLabel).g().c(20F);
        l contentRow = new l();
        e iconGroup = new e();
        productIcon = new GlowPulseImage();
        // Uses the same -38 offset as the icon in PurchaseFailureDialog. Keep the two equal so the
        // icon sits the same way in both dialogs.
        productIcon.a(-38F, -38F);
        iconGroup.d(180F, 180F);
        iconGroup.c(productIcon);
        iconHolder = iconGroup;
        contentRow.e(iconHolder).c(-20F);
        contentRow.e(textColumn);
        dialogTable.e(contentRow).c(20F).g().k().d(5F).a(2);
        dialogTable.w();
        m okayButton = new m("Okay", this.game.fatLargeBlueButton);
        okayButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x)
            {
                close();
            }

        });
        dialogTable.e(okayButton).h().i().e(0.0F).f(20F).k().l();
        c(dialogTable);
    }

    @Override
    public void onShow()
    {
        // Runs on every opening. It reapplies HEIGHT and sets elapsed back to 0, so each opening
        // starts the title pulse at the same phase.
        dialogTable.d_();
        d(HEIGHT);
        elapsed = 0.0F;
    }

    public void setProduct(ItemDef itemdef)
    {
        int i = itemdef.sortOrder;
        statusLabel.a(itemdef.pickupMessage);
        productIcon.setImages((com.badlogic.gdx.graphics.g2d.l.a)game.findSprites("ui/store/icons/icon").a(i), (com.badlogic.gdx.graphics.g2d.l.a)game.findSprites("ui/store/icons/iconGlow").a(i));
    }

    @Override
    public void a(float delta)
    {
        super.a(delta);
        elapsed = elapsed + delta;
        // Pulses the title brightness between 0.5 and 1.0.
        float brightness = 0.5F + 0.25F * (com.badlogic.gdx.math.f.a(20F * elapsed) + 1.0F);
        successLabel.b(brightness, brightness, brightness, 1.0F);
    }

    private float elapsed;
    private com.badlogic.gdx.f.a.b.e successLabel;
    private com.badlogic.gdx.f.a.b.e statusLabel;
    private l dialogTable;
    private e iconHolder;
    private GlowPulseImage productIcon;
    /**
     * Not final. It is passed to the base panel and reapplied on every show.
     */
    private static int HEIGHT = 320;
    private UiAssets game;

}
