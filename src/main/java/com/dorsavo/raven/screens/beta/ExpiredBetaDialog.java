/*
 * Shows a fixed expiry notice with a title, a wrapped message and one Okay button. The button ends
 * the app.
 */
package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

/**
 * One-button notice. Okay closes the dialog and only then makes the Gdx.app.exit() call.
 */
public final class ExpiredBetaDialog extends OkayDialog {

    private Label message;

    public ExpiredBetaDialog(UiAssets assets, Viewport skin, TintStack tintStack) {
        super(assets,skin,tintStack,400,350);
        label.setText("Beta Expired");
        message = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        // Wrapping plus the 300 width on its cell below keep the text within the 400-wide panel.
        message.setWrap(true);
        message.setText("This Beta version of Samurai Saga has now expired. Please download the latest version from the play store.");

        yesButton.setText("Okay");

        // The base table is cleared and rebuilt so the Okay button sits alone at the bottom right.
        table.clear();
        table.add(label).colspan(2).padTop(30f); table.row();
        table.add(message).width(300f).padTop(20f); table.row();
        table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
    }

    @Override
    public void onYes() {
        close();
        Gdx.app.exit();
    }

}
