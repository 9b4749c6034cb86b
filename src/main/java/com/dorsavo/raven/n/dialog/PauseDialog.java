/*
 * A modal pause dialog with two buttons. Resume only closes it. Quit closes it, calls takeStones
 * on the gamer state for the current level, rebuilds the world map and tells the level screen to
 * exit, in that order.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;

public final class PauseDialog extends ConfirmDialog {

    private RavenGame game;
    private LevelScreen listener;

    public PauseDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, RavenGame game, LevelScreen levelScreen) {
        super(gAssets, uiSkin, tintStack, 500.0f, 220.0f);
        this.game = game;
        this.listener = levelScreen;

        this.label.setText("Paused");
        this.yesButton.setStyle(gAssets.fatLargeBlueButton);
        this.noButton.setStyle(gAssets.fatLargeBlueButton);
        this.yesButton.setText("Resume");
        this.noButton.setText("Quit");
    }

    @Override
    public final boolean isModal() {
        return true;
    }

    @Override
    public final void onYes() {
        close();
    }

    @Override
    public final void onNo() {
        close();
        // takeStones receives game.level as it stands before setupWorldMap runs.
        this.game.gamerState.takeStones(this.game.level);
        this.game.setupWorldMap(true);
        this.listener.exitLevel();
    }
}
