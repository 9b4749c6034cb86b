package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.utils.c.c;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;

public final class QuitDialog extends ConfirmDialog {
    private LevelScreen listener;

    public QuitDialog(UiAssets gAssets, c uiSkin, TintStack tintStack, LevelScreen listener) {
        super(gAssets, uiSkin, tintStack, 360.0f, 240.0f);
        this.listener = listener;
        this.label.setText("Quit?");
        this.yesButton.setText("Yes");
        this.noButton.setText("No");
    }

    @Override
    protected final void onYes() {
        LevelScreen levelScreen = this.listener;
        // exitOnFinish stops a second Yes from saving again and restarting the fade. The dialog
        // closes either way.
        if (!levelScreen.exitOnFinish) {
            levelScreen.session.saveGame(true);
            levelScreen.setGate(levelScreen.fadeOutEffect);
            levelScreen.exitOnFinish = true;
        }
        close();
    }

    @Override
    protected final void onNo() {
        close();
    }
}
