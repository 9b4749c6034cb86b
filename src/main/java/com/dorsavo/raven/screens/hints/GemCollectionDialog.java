/*
 * Single-page notice with a title, a stone-pile image, a two-line message and an Okay button that
 * closes it.
 */
package com.dorsavo.raven.screens.hints;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;

public final class GemCollectionDialog extends ConfirmDialog {

    Label message;
    Image icon;

    public GemCollectionDialog(UiAssets assets, Viewport skin, TintStack tintStack) {
        super(assets, skin, tintStack, 370, 370);

        label.setText("Gem Collection");
        message = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        // The line break is written into the text because this label does not wrap.
        message.setText("Collect gems to unlock \ngem-gates and heroics.");

        icon = new Image(assets.findSprite("ui/stonePile"));

        // Called only after message and icon exist, since the layout adds both to the table.
        layoutButtons();
    }

    @Override
    public void layoutButtons() {
        yesButton.setText("Okay");

        table.clear();
        table.add(label).colspan(2).padTop(30f);
        table.row();
        // The negative bottom pad pulls the message up toward the image.
        table.add(icon).padBottom(-20f);
        table.row();
        table.add(message).colspan(2).padTop(30f);
        table.row();
        table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
    }

    @Override
    public void onYes() {
        close();
    }

}
