/*
 * A one-button dialog for the daily quest: a title, a three-line description and an Okay button
 * that only closes it.
 */
package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;

public final class DailyQuestDialog extends ConfirmDialog {

    Label description;

    public DailyQuestDialog(UiAssets assets, Viewport skin, TintStack tintStack) {
        super(assets, skin, tintStack, 320, 300);

        label.setText("Daily Quest!");

        description = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        description.setText("Maximum power-orbs, \ninfinite attempts and \na treasure reward!");

        // Called last in the constructor because the layout adds description, which exists only
        // from the line above.
        layoutButtons();
    }

    @Override
    public final void layoutButtons() {
        yesButton.setText("Okay");
        table.clear();
        table.add(label).colspan(2).padTop(30);
        table.row();
        table.add(description).colspan(2).padTop(30);
        table.row();
        // The lone button shares the row with an empty cell; expand plus right and bottom pushes
        // it into the lower-right corner.
        table.add(yesButton).padRight(20).padBottom(20).right().bottom().expand();
    }

    @Override
    public final void onYes() {
        close();
    }
}
