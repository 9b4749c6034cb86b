/*
 * Single-page heroic mode notice: a title, a helmet image, a two-line message and an Okay button
 * that closes the panel.
 */
package com.dorsavo.raven.screens.hints;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;

public final class HeroicModeDialog extends ConfirmDialog {

    public Label message;
    Image icon;

    public HeroicModeDialog(UiAssets assets, Viewport skin, TintStack tintStack) {
        super(assets, skin, tintStack, 475, 475);

        label.setText("Heroic Mode");

        message = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        // Public, so callers can reset the text later; it always sets the same two-line message,
        // with the break written into the string.
        updateMessage();

        icon = new Image(assets.findSprite("ui/heroic/bigHelmDull"));

        // Runs after icon is created, since the layout adds it.
        layoutButtons();
    }

    public void updateMessage() {
        message.setText("Collect all gems and get 3 stars \nto unlock heroic mode!");
    }

    @Override
    public void layoutButtons() {
        yesButton.setText("Okay");

        table.clear();
        table.add(label).colspan(2).padTop(30f);
        table.row();
        // The negative pads let the helmet crowd the title above and the message below.
        table.add(icon).padBottom(-40f).padTop(-5f);
        table.row();
        table.add(message).colspan(2).padTop(30f);
        table.row();
        // The negative top pad lifts the button into the space left under the message; expand
        // keeps it at the bottom right.
        table.add(yesButton).padTop(-30f).padRight(20f).padBottom(20f).right().bottom().expand();
    }

    @Override
    public void onYes() {
        close();
    }

}
