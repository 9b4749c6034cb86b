package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;

public final class MoreToComeDialog extends OkayDialog {

    private float elapsed;
    d moreToComeImage;
    TimedTask session;

    public MoreToComeDialog(UiAssets gAssets, c uiSkin, TintStack tintStack) {
        super(gAssets, uiSkin, tintStack, 520.0f, 600.0f);

        // elapsed drives the Okay button reveal in update; onReset sets it back to 0.
        this.elapsed = 0.0f;

        this.session = gAssets.effects.tickTimer;

        e heroText = new e("", new e.a(gAssets.smallFont, com.badlogic.gdx.graphics.b_2.c));

        d moreToComeImage1 = new d(gAssets.findSprite("ui/moreToCome"));
        this.moreToComeImage = moreToComeImage1;

        heroText.a("There's more to come! For now, if you want an epic challenge, try heroic mode!");
        heroText.l();
        heroText.a(1);

        this.label.a("Awesomeness Achieved!");
        this.yesButton.a("Okay");

        this.table.c();
        this.table.e(this.label).a(2).c(30.0f);
        this.table.w();
        this.table.e(moreToComeImage1).a(2).c(-15.0f).d(-40.0f).f(-40.0f).e(-50.0f);
        this.table.w();
        this.table.e(heroText).a(2).a(400.0f);
        this.table.w();
        this.table.e(this.yesButton).f(20.0f).e(20.0f).i().h().j();
    }

    @Override
    protected final void onYes() {
        close();
    }

    @Override
    public final void onReset() {
        super.onReset();
        // Hidden and fully transparent on every reset, so each showing waits the full delay again.
        this.yesButton.e_3 = false;
        this.yesButton.b(1.0f, 1.0f, 1.0f, 0.0f);
        this.elapsed = 0.0f;
        this.session.scheduleNext();
    }

    // the Okay button stays hidden for 1.5 s, then fades in over 0.25 s
    @Override
    public final void update(float delta) {
        super.update(delta);
        // Caps each frame at 1/30 s, so one long frame cannot skip most of the delay. A 0.5 s
        // frame counts as about 0.033 s.
        if (delta > 0.033333335f) {
            delta = 0.033333335f;
        }
        this.elapsed += delta;
        // Below 1.5 s this is negative but unused. At elapsed 1.625 it is (1.625 - 1.5) / 0.25 =
        // 0.5.
        float alpha = (this.elapsed - 1.5f) / 0.25f;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        if (this.elapsed > 1.5f) {
            if (!this.yesButton.e_3) {
                this.yesButton.e_3 = true;
            }
            this.yesButton.b(1.0f, 1.0f, 1.0f, alpha);
        }
    }
}
