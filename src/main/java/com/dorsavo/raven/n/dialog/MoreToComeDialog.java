/*
 * Shows a fixed congratulation panel with a title, an image and a wrapped message, and its single
 * Okay button appears only after a delay. The constructor rebuilds the inherited table with these
 * widgets. onReset hides the button, zeroes the clock and calls scheduleNext on the victoryGong
 * task. act then advances the clock each frame and fades the button in, and onYes closes the
 * panel.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;

public final class MoreToComeDialog extends OkayDialog {

    /**
     * Seconds counted by act since the last onReset, summed from clamped frame deltas.
     */
    private float elapsed;
    Image moreToComeImage;
    TimedTask session;

    public MoreToComeDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack) {
        super(gAssets, uiSkin, tintStack, 520.0f, 600.0f);

        this.elapsed = 0.0f;

        this.session = gAssets.effects.victoryGong;

        Label heroText = new Label("", new Label.LabelStyle(gAssets.smallFont, Color.WHITE));

        Image moreToComeImage1 = new Image(gAssets.findSprite("ui/moreToCome"));
        this.moreToComeImage = moreToComeImage1;

        heroText.setText("There's more to come! For now, if you want an epic challenge, try heroic mode!");
        heroText.setWrap(true);
        // Alignment 1 is the libGDX centre value.
        heroText.setAlignment(1);

        this.label.setText("Awesomeness Achieved!");
        this.yesButton.setText("Okay");

        // Clearing first drops the rows the parent built, so the image and message can sit between
        // the title and the button.
        this.table.clear();
        this.table.add(this.label).colspan(2).padTop(30.0f);
        this.table.row();
        this.table.add(moreToComeImage1).colspan(2).padTop(-15.0f).padLeft(-40.0f).padRight(-40.0f).padBottom(-50.0f);
        this.table.row();
        this.table.add(heroText).colspan(2).width(400.0f);
        this.table.row();
        this.table.add(this.yesButton).padRight(20.0f).padBottom(20.0f).right().bottom().expand();
    }

    @Override
    public final void onYes() {
        close();
    }

    @Override
    public final void onReset() {
        super.onReset();
        this.yesButton.setVisible(false);
        this.yesButton.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        this.elapsed = 0.0f;
        this.session.scheduleNext();
    }

    // the Okay button stays hidden for 1.5 s, then fades in over 0.25 s
    @Override
    public final void act(float delta) {
        super.act(delta);
        // Frames longer than 1/30 s count as 1/30 s, so one long stall cannot jump past the fade;
        // the base class has already received the raw delta.
        if (delta > 0.033333335f) {
            delta = 0.033333335f;
        }
        this.elapsed += delta;
        // At elapsed 1.625 s, alpha is (1.625 − 1.5) / 0.25 = 0.5; below 1.5 s it is negative but
        // is never applied.
        float alpha = (this.elapsed - 1.5f) / 0.25f;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        if (this.elapsed > 1.5f) {
            if (!this.yesButton.isVisible()) {
                this.yesButton.setVisible(true);
            }
            this.yesButton.setColor(1.0f, 1.0f, 1.0f, alpha);
        }
    }
}
