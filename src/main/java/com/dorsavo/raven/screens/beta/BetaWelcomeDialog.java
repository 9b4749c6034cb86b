/*
 * Single-page welcome notice: a title, a wrapped message and an Okay button that closes the panel.
 */
package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

public final class BetaWelcomeDialog extends OkayDialog {

    private Label message;

    public BetaWelcomeDialog(UiAssets assets, Viewport skin, TintStack tintStack) {
        super(assets,skin,tintStack,420,450);
        label.setText("Welcome");
        message = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        // Wrapping together with the 350 width set on its cell below keeps the long message inside
        // the 420-wide panel.
        message.setWrap(true);
        message.setText("This is the Beta version of Samurai Saga. Please use the Feedback button to send feedback at any point. We'd really like to get your opinion so that we can make the game even better! The beta ends on February 1st 2017.");

        yesButton.setText("Okay");

        // The base layout is discarded and rebuilt, so the Okay button ends up alone in the last
        // row, pushed to the bottom right by expand.
        table.clear();
        table.add(label).colspan(2).padTop(30f); table.row();
        table.add(message).width(350f).padTop(20f); table.row();
        table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
    }

    @Override
    public void onYes() {
        close();
    }

}
