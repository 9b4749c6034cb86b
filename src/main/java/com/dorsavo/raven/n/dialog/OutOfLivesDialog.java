/*
 * Builds the panel shown when no lives remain: a title, a broken-heart image, and a row with a
 * life top-up button beside a Back button. Back only closes the panel. The top-up button closes it
 * and then asks the level screen to show the story panel for the LIFE_TOP_UP spend. The top-up
 * button's multiplier is set from that spend's cost at construction and again in onShow, so each
 * showing displays the cost current at that moment.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.MultiplierTable;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.item.effect.SpendType;

public final class OutOfLivesDialog extends BasePanel {
    private RavenGame game;
    private Table layout;

    private Image brokenHeart;
    private Label label;
    private TextButton backButton;
    LevelScreen listener;
    private MultiplierTable lifeButton;

    public OutOfLivesDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, RavenGame game, LevelScreen worldMapScreen) {
        super(gAssets, uiSkin, tintStack, 480.0f, 380.0f);
        this.game = game;
        this.listener = worldMapScreen;
        this.layout = new Table();
        this.layout.setFillParent(true);

        Label.LabelStyle labelStyle = new Label.LabelStyle(gAssets.mediumFont, Color.WHITE);

        brokenHeart = new Image(gAssets.findSprite("ui/brokenHeart"));
        // The placeholder text is replaced two lines below, before the label is added to the
        // layout.
        label = new Label("label1.text", labelStyle);
        backButton = new TextButton("Back", gAssets.fatLargeBlueButton);
        label.setText("Out of lives");

        lifeButton = gAssets.createWingsIcon("ui/babyLifeHeart");

        refreshLifeButton();

        layout.clear();
        // The first two rows span both columns, so they centre over the button pair on the third
        // row.
        layout.add(this.label).colspan(2).padBottom(0.0f);
        layout.row();
        layout.add(brokenHeart).colspan(2).padTop(-10.0f).padBottom(-10.0f);
        layout.row();
        layout.add(lifeButton).padRight(5.0f).padTop(20.0f).padLeft(3f);
        layout.add(backButton).padLeft(5.0f).padTop(20.0f).padRight(15.0f);

        backButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                OutOfLivesDialog.this.close();
            }
        });

        lifeButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Closing comes first, so this panel is taken down before the story panel for the
                // top-up is requested.
                OutOfLivesDialog.this.close();
                OutOfLivesDialog.this.listener.showStory(SpendType.LIFE_TOP_UP);
            }
        });

        addActor(this.layout);
    }

    private void refreshLifeButton() {
        this.lifeButton.setMultiplier(SpendType.LIFE_TOP_UP.cost);
    }

    @Override
    public final void onClose() {
        super.onClose();
    }

    @Override
    public final void onShow() {
        refreshLifeButton();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }
}
