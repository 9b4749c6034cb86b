/*
 * A Yes/No quit confirmation. No only closes it. Yes saves the game, starts the level screen's
 * fade-out, flags the screen to exit, and then closes.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;

public final class QuitDialog extends ConfirmDialog {
    private LevelScreen listener;

    public QuitDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, LevelScreen listener) {
        super(gAssets, uiSkin, tintStack, 360.0f, 240.0f);
        this.listener = listener;
        this.label.setText("Quit?");
        this.yesButton.setText("Yes");
        this.noButton.setText("No");
    }

    @Override
    public final void onYes() {
        LevelScreen levelScreen = this.listener;
        // Once exitOnFinish is set, a second Yes only closes the dialog, so the save and the
        // fade-out actor are not repeated.
        if (!levelScreen.exitOnFinish) {
            levelScreen.session.saveGame(true);
            // The fade-out runs once added to the screen; LevelScreen exits the app when it is
            // complete.
            levelScreen.addActor(levelScreen.fadeOutEffect);
            levelScreen.exitOnFinish = true;
        }
        close();
    }

    @Override
    public final void onNo() {
        close();
    }
}
