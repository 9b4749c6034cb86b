package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;

/**
 * Shows the slide hint; callers read hintShown after updateHint to decide whether it applies.
 */
public final class SlideHintDialog extends BasePanel {
    protected l layout = new l();
    protected e hintLabel;
    private d slideImage;
    private DialogContext hintState;
    public boolean hintShown;

    public SlideHintDialog(UiAssets gAssets, c uiSkin, TintStack tintStack, RavenGame game) {
        super(gAssets, uiSkin, tintStack, 700, 160);
        layout.af = true;

        e.a labelStyle = new e.a(gAssets.mediumFont, com.badlogic.gdx.graphics.b_2.c);

        hintLabel = new e("Hint: tap slide twice to drop \ndown asdasd asd asd ", labelStyle);

        slideImage = new d(gAssets.findSprite("ui/hints/slideHint"));

        // Built once from game; updateHint reads the session, level and stats through it on every
        // call.
        hintState = new DialogContext(game);

        layout.c();
        layout.e(hintLabel);
        layout.w();
        layout.e(slideImage).c(-12);

        c(layout);

        a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public final void a(f event, float x) {
                close();
            }
        });
    }

    @Override
    public final void onClose() {
        super.onClose();
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
    }

    @Override
    public final void draw(a g2d, float parentAlpha) {
        super.draw(g2d, parentAlpha);
    }

    /**
     * The hint applies only when hintTimer is exactly 0, besides the tutorial and map checks.
     */
    public final void updateHint() {
        DialogContext state = this.hintState;
        String hint;
        // the hint is only offered on map 4 while the tutorial is unfinished
        if (!state.session.tutorial.isComplete()
                && state.game.getLevel().getMapNumber() == 4
                && state.stats.hintTimer == 0L
                ) {
            hint = "Hint: tap slide twice to drop down";
        } else {
            hint = null;
        }
        // With no hint the label keeps its earlier text, so hintShown, not the label, tells
        // whether a hint applies.
        if (hint != null) {
            this.hintLabel.a(hint);
        }
        this.hintShown = hint != null;
    }
}
