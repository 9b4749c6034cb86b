/*
 * A 600 by 320 panel that shows a product icon beside a wrapped text label and closes on its Back
 * button. The icon, the label and the asset holder are package-visible so a caller can fill them
 * before showing the panel.
 */
package com.dorsavo.raven.store;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.tint.TintStack;

public final class PurchaseFailureDialog extends BasePanel
{

    public PurchaseFailureDialog(UiAssets uiassets, Viewport viewport, TintStack tintstack)
    {
        super(uiassets, viewport, tintstack, 600F, HEIGHT);
        game = uiassets;
        failureLabel = new Label("-", new Label.LabelStyle(uiassets.smallFont, Color.WHITE));
        failureLabel.setWrap(true);
        // Alignment 8 is Align.left in libGDX, so wrapped lines start at the left edge.
        failureLabel.setAlignment(8);
        dialogTable = new Table();
        dialogTable.setFillParent(true);
        dialogTable.top();
        Table contentRow = new Table();
        Group iconGroup = new Group();
        productIcon = new GlowPulseImage();
        // Offsetting the 256-pixel icon by -38 centres it on the 180-pixel slot, since (256 - 180)
        // / 2 = 38.
        productIcon.setPosition(-38F, -38F);
        iconGroup.setSize(180F, 180F);
        iconGroup.addActor(productIcon);
        contentRow.add(iconGroup).padTop(-20F);
        contentRow.add(failureLabel).width(360F).padLeft(20F).padRight(20F);
        dialogTable.add(contentRow).padTop(20F).left().expandX().padLeft(5F).colspan(2);
        dialogTable.row();
        TextButton backButton = new TextButton("Back", this.game.fatLargeBlueButton);
        backButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                close();
            }

        });
        dialogTable.add(backButton).bottom().right().padBottom(0.0F).padRight(20F).expandX().expandY();
        addActor(dialogTable);
    }

    @Override
    public void onShow()
    {
        dialogTable.validate();
        // Lays out the table, then puts the height back to 320 each time the panel is shown.
        setHeight(HEIGHT);
    }

    private Table dialogTable;
    UiAssets game;
    GlowPulseImage productIcon;
    /**
     * StoreItemWidget writes this text and the productIcon images directly, reading sprites
     * through game.
     */
    Label failureLabel;
    private static int HEIGHT = 320;

}
