package com.dorsavo.raven.screens.hints;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;
import com.dorsavo.easing.Easing;

/**
 * Three pages stepped by Okay. Page 0 shows the demo stones, page 1 pulses the blue stones, and
 * page 2 slides and spins the red stones. A fourth press closes the dialog.
 */
public final class GemHintDialog extends ConfirmDialog {

    /**
     * Only 0, 1 or 2. onYes moves it forward and showPhase puts it back to 0.
     */
    private int phase;

    PulsingOverlay blueStones;
    PulsingOverlay redStones;
    PulsingOverlay demoStones;

    d levelImage;
    d dudeImage;
    e message;
    d stonePile;

    public GemHintDialog(UiAssets assets, c skin, TintStack tintStack) {
        super(assets, skin, tintStack, 430, 470);

        blueStones = new PulsingOverlay(assets.findSprite("ui/hints/blue"),assets.findSprite("ui/hints/blueOverlay"));
        redStones = new PulsingOverlay(assets.findSprite("ui/hints/red"),assets.findSprite("ui/hints/redOverlay"));
        demoStones = new PulsingOverlay(assets.findSprite("ui/hints/demoStones"),assets.findSprite("ui/hints/demoStonesEdge"));
        levelImage = new d(assets.findSprite("ui/hints/level"));
        dudeImage = new d(assets.findSprite("ui/hints/dude"));
        label.a("Collecting Gems");
        message = new e("", new e.a(assets.smallFont, com.badlogic.gdx.graphics.b_2.c));
        message.a("Collect gems to unlock \ngem-gates and heroics.");

        stonePile = new d(assets.findSprite("ui/stonePile"));

        // Also called from onReset, so every showing starts again at page 0.
        showPhase();

        // Added to the dialog itself rather than the table and placed by hand each frame. Each
        // phase sets their e_3 flag.
        c(blueStones);
        c(redStones);

    }

    private final class PulsingOverlay extends com.badlogic.gdx.f.a.e {

        private float timer = 0;

        private d baseImage;
        private d overlayImage;

        public PulsingOverlay(l.a base, l.a overlay) {
            baseImage = new d(base);
            overlayImage = new d(overlay);
            d(baseImage.f(), baseImage.j_3);
            c(baseImage);
            c(overlayImage);
        }

        @Override
        public void a(float delta) {
            super.a(delta);
            timer += delta;
            // A loop rather than one subtraction, so a long frame still lands in [0, 1). For
            // example, 0.9 + 2.3 leaves 0.2.
            while (timer >= 1) {
                timer -= 1;
            }
            overlayImage.b(1, 1, 1, Easing.pulseSine(timer));
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        showPhase();
    }

    float pulse = 0;
    float fade = 0;

    @Override
    public void a(float f) {
        super.a(f);
        if (phase == 1) {
            // Moves at half a unit per second, so one pulse cycle takes 2 s.
            pulse += f * 0.5;
            while (pulse >= 1) {
                pulse -= 1;
            }
            updatePulse();
        } else if (phase == 2) {
            // Each frame closes 1.2·f of the remaining gap, so fade approaches 1 without reaching
            // it. After one second at 60 fps it is about 0.70.
            fade += 1.2f * f * (1 - fade);
            // Slides from (200, 390) at fade 0 toward (280, 410), while o_2 heads toward -720.
            redStones.a(200 + 80 * fade, 390 + 20 * fade);
            redStones.e(15, 12);
            redStones.o_2 = -fade * 360 * 2;
        }
    }

    private void updatePulse() {
        blueStones.a((240), 360 + Easing.pulseSine(pulse) * 20);
    }

    /**
     * Page 0. It hides both pulsing overlays and rebuilds the table around demoStones.
     */
    private void showPhase() {
        // Phase 0
        phase = 0;
        blueStones.e_3 = false;
        redStones.e_3 = false;
        label.a("");
        message.a("Revisit stages to collect gems. You can see which stages have uncollected gems from the world map.");
        message.l();
        message.a(8);
        yesButton.a("Okay");
        table.c();
        table.e(label).a(2).c(30f);
        table.w();
        table.e(demoStones).e(-20f);
        table.w();
        table.e(message).a(2).c(30f).a(380f).e().d(35f).f(15f);
        table.w();
        table.e(yesButton).f(20f).e(20f).i().h().j();
    }

    @Override
    protected void onYes() {
        if (phase == 0) { // gem
            phase = 1;
            pulse = 0;
            blueStones.e_3 = true;
            redStones.e_3 = false;
            yesButton.a("Okay");
            label.a("");
            message.a("Blue gems are hidden in tricky locations on stages.");
            message.l();
            message.a(8);
            table.c();
            table.e(label).a(2).c(30f);
            table.w();
            table.e(levelImage).e(-20f).c(50f);
            table.w();
            table.e(message).a(2).c(30f).a(380f).e().d(35f).f(15f);
            table.w();
            table.e(yesButton).f(20f).e(20f).i().h().j();
            // Places the blue stones before the first frame. With pulse at 0 the y value is 360 +
            // pulseSine(0)·20.
            updatePulse();

        } else if (phase == 1) { // enemy
            phase = 2;
            fade = 0;
            blueStones.e_3 = false;
            redStones.e_3 = true;
            yesButton.a("Okay");
            label.a("");
            message.a("Red stones are dropped randomly by enemies and destructables. " +
                    "Goblins, if killed, will always drop a red gems if there are any remaining on the stage. "
            );
            message.l();
            message.a(8);
            table.c();
            table.e(label).a(2).c(30f);
            table.w();
            table.e(dudeImage).e(-20f).c(10f).g().d(80f);
            table.w();
            table.e(message).a(2).c(30f).a(380f).e().d(35f).f(15f);
            table.w();
            table.e(yesButton).f(20f).e(20f).i().h().j();
            updatePulse();

        } else {
            // The third press closes the dialog. The next show goes through onReset and starts
            // again at page 0.
            close();
        }
    }

}
