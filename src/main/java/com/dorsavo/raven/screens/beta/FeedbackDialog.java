package com.dorsavo.raven.screens.beta;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.c.c;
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

    private l optionsTable;
    private l rootTable;
    private e questionLabel;
    private e promptLabel;

    private m laterButton;

    public FeedbackDialog(UiAssets assets, c skin, TintStack tintStack, LevelScreen screen, final RavenGame gameState) {
        super(assets, skin, tintStack, 980, 640);

        this.gameState = gameState;
        this.screen = screen;

        optionsTable = new l();
        rootTable = new l();
        rootTable.af = true;

        e.a mediumStyle = new e.a(assets.mediumFont, com.badlogic.gdx.graphics.b_2.c);
        questionLabel = new e("How is it?", mediumStyle);
        promptLabel = new e("Please send feedback so that we can balance the game better!", new e.a(assets.smallFont, b_2.c));

        laterButton = new m("Maybe Later", assets.largeBlueSmallButton);

        e.a smallStyle = new e.a(assets.smallFont, b_2.c);

        // Row i reads position i of ANSWER_LABELS, ANSWER_DETAILS and SHORT_LABELS. All three must
        // hold at least five entries in matching order.
        for (int i = 0; i < 5; i++) {
            final m answer = new m(ANSWER_LABELS[i], assets.largeBlueSmallButton);
            optionsTable.e(answer).c(-20f);
            optionsTable.e(new e(ANSWER_DETAILS[i], smallStyle)).g().c(-20f);
            optionsTable.w();

            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            answer.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(f actor, float amount) {
                    ErrorHandler errorHandler = gameState.platformInterface;
                    StringBuilder subject = new StringBuilder();

                    Hero gs = gameState.gamerState;
                    // The subject is built as "<stage>-<short label>-<stats>". For example, stage
                    // 12 with "Hard" gives "12-Hard-" followed by that stage's stats.
                    int lastStageDied = gs.getGamerStats().getLastMapToDieOn();

                    subject.append(lastStageDied);
                    subject.append("-");
                    subject.append(SHORT_LABELS[index]);
                    subject.append("-");

                    // A value of -1 is treated as no stage, so the subject ends at "-1-<label>-"
                    // with no stats.
                    if (lastStageDied != -1) {
                        subject.append(gs.getStageState(lastStageDied).stageStats.toString());
                    }

                    // Feedback goes out through the platform's onError hook, with the subject and
                    // a prompt as body. The dialog closes whatever answer was picked.
                    errorHandler.onError(subject.toString(),"Please add any other feedback here. Please don't change the email subject title, in contains information about where you died.");
                    close();
                }
            });
        }

        rootTable.c();
        rootTable.w();

        rootTable.e(questionLabel).e(20f).c(10f); rootTable.w();
        rootTable.e(promptLabel).e(20f).c(10f); rootTable.w();
        rootTable.e(optionsTable).c(50f); rootTable.w();
        rootTable.e(laterButton).i().f(20f).c(20f).e(25f);


        laterButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f actor, float amount) {
                close();
            }
        });

        c(rootTable);
    }

    /**
     * These words go into the subject between "-" separators, so none of them may contain "-".
     */
    private static final String[] SHORT_LABELS = {
            "Great",
            "Fine",
            "Hard",
            "Annoying",
            "Frustrates"
    };

    private static final String[] ANSWER_LABELS = {
            "Great!",
            "It's Fine",
            "Too Hard",
            "Annoying",
            "Infuriating"
    };

    private static final String[] ANSWER_DETAILS = {
        "I'm enjoying it! - just getting the hang of it",
        "It's fine, I can deal with it. I'm a gamer ;)",
        "This is simply too hard at this point in the game",
        "This is seriously starting to annoy me now.",
        "This is ridiculously hard, I'm going to smash something soon!"
    };

    /**
     * Non-modal, so ScreenManager will not keep this dialog visible behind a panel shown on top of
     * it.
     */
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
    public void a(float delta) {
        super.a(delta);
    }

}
