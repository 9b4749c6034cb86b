/*
 * A hint panel with a text label above an image, which closes on any click on it. updateHint reads
 * the game and its stats through a DialogContext built from the game. It replaces the label text
 * when the hint applies and records in hintShown whether it did. Until then, the text set in the
 * constructor stays.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;

public final class SlideHintDialog extends BasePanel {
    protected Table layout = new Table();
    protected Label hintLabel;
    private Image slideImage;
    private DialogContext hintState;
    /**
     * True after the last updateHint found the hint applicable; false before any call.
     */
    public boolean hintShown;

    public SlideHintDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, RavenGame game) {
        super(gAssets, uiSkin, tintStack, 700, 160);
        layout.setFillParent(true);

        Label.LabelStyle labelStyle = new Label.LabelStyle(gAssets.mediumFont, Color.WHITE);

        hintLabel = new Label("Hint: tap slide twice to drop \ndown asdasd asd asd ", labelStyle);

        slideImage = new Image(gAssets.findSprite("ui/hints/slideHint"));

        hintState = new DialogContext(game);

        layout.clear();
        layout.add(hintLabel);
        layout.row();
        // The negative top pad pulls the image up toward the label.
        layout.add(slideImage).padTop(-12);

        addActor(layout);

        // The listener is on the panel itself, so a tap anywhere on it dismisses it.
        addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
    }

    @Override
    public final void onClose() {
        super.onClose();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw(Batch g2d, float parentAlpha) {
        super.draw(g2d, parentAlpha);
    }

    /**
     * The hint applies only when hintTimer is exactly 0, besides the level and map checks.
     */
    public final void updateHint() {
        DialogContext state = this.hintState;
        String hint;
        // the hint is only offered on map 4 when the level was left unfinished
        if (!state.game.isFinished()
                && state.game.getStageInfo().getMapNumber() == 4
                && state.stats.hintTimer == 0L
                ) {
            hint = "Hint: tap slide twice to drop down";
        } else {
            hint = null;
        }
        // When the hint does not apply, the label keeps its previous text and only hintShown
        // changes.
        if (hint != null) {
            this.hintLabel.setText(hint);
        }
        this.hintShown = hint != null;
    }
}
