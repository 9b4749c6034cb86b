package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.MultiplierTable;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.item.effect.SpendType;

/**
 * Offers a life top-up priced at LIFE_TOP_UP.cost, or Back.
 */
public final class OutOfLivesDialog extends BasePanel {
    private RavenGame game;
    private l layout;

    private d brokenHeart;
    private e label;
    private m backButton;
    LevelScreen listener;
    private MultiplierTable lifeButton;

    public OutOfLivesDialog(UiAssets gAssets, c uiSkin, TintStack tintStack, RavenGame game, LevelScreen worldMapScreen) {
        super(gAssets, uiSkin, tintStack, 480.0f, 380.0f);
        this.game = game;
        this.listener = worldMapScreen;
        this.layout = new l();
        this.layout.af = true;

        e.a labelStyle = new e.a(gAssets.mediumFont, com.badlogic.gdx.graphics.b_2.c);

        brokenHeart = new d(gAssets.findSprite("ui/brokenHeart"));
        label = new e("label1.text", labelStyle);
        backButton = new m("Back", gAssets.fatLargeBlueButton);
        label.a("Out of lives");

        lifeButton = gAssets.createWingsIcon("ui/babyLifeHeart");

        // Sets the price once lifeButton exists. onShow repeats it so a changed cost shows the
        // next time the dialog opens.
        refreshLifeButton();

        layout.c();
        layout.e(this.label).a(2).e(0.0f);
        layout.w();
        layout.e(brokenHeart).a(2).c(-10.0f).e(-10.0f);
        layout.w();
        layout.e(lifeButton).f(5.0f).c(20.0f).d(3f);
        layout.e(backButton).d(5.0f).c(20.0f).f(15.0f);

        backButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public final void a(f event, float x) {
                OutOfLivesDialog.this.close();
            }
        });

        // Closes this dialog before handing off to showStory, so it is not left open behind the
        // top-up screen.
        lifeButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public final void a(f event, float x) {
                OutOfLivesDialog.this.close();
                OutOfLivesDialog.this.listener.showStory(SpendType.LIFE_TOP_UP);
            }
        });

        c(this.layout);
    }

    private void refreshLifeButton() {
        this.lifeButton.b(SpendType.LIFE_TOP_UP.cost);
    }

    @Override
    public final void onClose() {
        super.onClose();
    }

    /**
     * Re-reads the cost on each showing rather than keeping the constructor's value.
     */
    @Override
    public final void onShow() {
        refreshLifeButton();
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
    }
}
