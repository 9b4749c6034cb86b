/*
 * Collects a one-tap rating. The constructor builds five answer rows, each a button with a detail
 * label beside it. Tapping an answer builds a subject string from the last stage the player died
 * on, that answer's short label and, when known, that stage's stats. It passes that subject and a
 * fixed body to the platform interface's onError, then closes. "Maybe Later" only closes. Not
 * being modal, this panel is never kept visible behind a newer one by ScreenManager.showScreen.
 */
package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.callbacks.ErrorHandler;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.tint.TintStack;

/**
 * Asks the player how the game feels and sends the chosen answer as feedback.
 */
public final class FeedbackDialog extends BasePanel {

    private RavenGame gameState;
    private LevelScreen screen;

    private Table optionsTable;
    private Table rootTable;
    private Label questionLabel;
    private Label promptLabel;

    private TextButton laterButton;

    public FeedbackDialog(UiAssets assets, Viewport skin, TintStack tintStack, LevelScreen screen, final RavenGame gameState) {
        super(assets, skin, tintStack, 980, 640);

        this.gameState = gameState;
        this.screen = screen;

        optionsTable = new Table();
        rootTable = new Table();
        rootTable.setFillParent(true);

        Label.LabelStyle mediumStyle = new Label.LabelStyle(assets.mediumFont, Color.WHITE);
        questionLabel = new Label("How is it?", mediumStyle);
        promptLabel = new Label("Please send feedback so that we can balance the game better!", new Label.LabelStyle(assets.smallFont, Color.WHITE));

        laterButton = new TextButton("Maybe Later", assets.largeBlueSmallButton);

        Label.LabelStyle smallStyle = new Label.LabelStyle(assets.smallFont, Color.WHITE);

        // The index i reads all three label arrays at once, so each must hold at least five
        // entries in matching order.
        for (int i = 0; i < 5; i++) {
            final TextButton answer = new TextButton(ANSWER_LABELS[i], assets.largeBlueSmallButton);
            // The negative top pad draws the answer rows closer together.
            optionsTable.add(answer).padTop(-20f);
            optionsTable.add(new Label(ANSWER_DETAILS[i], smallStyle)).left().padTop(-20f);
            optionsTable.row();

            // The listener needs a final copy of the loop index, because it runs after the loop
            // has finished.
            final int index = i;
            answer.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent actor, float amount, float y) {
                    ErrorHandler errorHandler = gameState.platformInterface;
                    StringBuilder subject = new StringBuilder();

                    Hero gs = gameState.gamerState;
                    int lastStageDied = gs.getGamerStats().getLastMapToDieOn();

                    // Example: died last on stage 7 and picked "Too Hard" gives "7-Hard-" followed
                    // by that stage's stats text. With no death recorded the value is -1, so the
                    // subject is "-1-<label>-" and no stage state is looked up.
                    subject.append(lastStageDied);
                    subject.append("-");
                    subject.append(SHORT_LABELS[index]);
                    subject.append("-");

                    if (lastStageDied != -1) {
                        subject.append(gs.getStageState(lastStageDied).stageStats.toString());
                    }

                    // The panel closes only after the feedback call returns.
                    errorHandler.onError(subject.toString(),"Please add any other feedback here. Please don't change the email subject title, in contains information about where you died.");
                    close();
                }
            });
        }

        rootTable.clear();
        rootTable.row();

        rootTable.add(questionLabel).padBottom(20f).padTop(10f); rootTable.row();
        rootTable.add(promptLabel).padBottom(20f).padTop(10f); rootTable.row();
        rootTable.add(optionsTable).padTop(50f); rootTable.row();
        rootTable.add(laterButton).right().padRight(20f).padTop(20f).padBottom(25f);


        laterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float amount, float y) {
                close();
            }
        });

        addActor(rootTable);
    }

    /**
     * Short tokens used in the feedback subject, in the same order as the buttons.
     */
    private static final String[] SHORT_LABELS = {
            "Great",
            "Fine",
            "Hard",
            "Annoying",
            "Frustrates"
    };

    /**
     * Button captions, indexed like SHORT_LABELS.
     */
    private static final String[] ANSWER_LABELS = {
            "Great!",
            "It's Fine",
            "Too Hard",
            "Annoying",
            "Infuriating"
    };

    /**
     * Longer descriptions shown beside each button, in the same order.
     */
    private static final String[] ANSWER_DETAILS = {
        "I'm enjoying it! - just getting the hang of it",
        "It's fine, I can deal with it. I'm a gamer ;)",
        "This is simply too hard at this point in the game",
        "This is seriously starting to annoy me now.",
        "This is ridiculously hard, I'm going to smash something soon!"
    };

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

}
