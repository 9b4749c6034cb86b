/*
 * Turns the two-button confirmation dialog into a single-button acknowledgement by relabelling the
 * yes button and rebuilding the table with only the message and that button. Because layoutButtons
 * is final here, subclasses cannot override it.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.UiAssets;

public class OkayDialog extends ConfirmDialog {

    public OkayDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, float width, float height) {
        super(gAssets, uiSkin, tintStack, width, height);
    }

    @Override
    public final void layoutButtons() {
        this.yesButton.setText("Okay");

        this.table.clear();
        this.table.add(this.label).colspan(2).padTop(30.0f);
        this.table.row();
        this.table.add(this.yesButton).padRight(20.0f).padBottom(20.0f).right().bottom().expand();
    }
}
