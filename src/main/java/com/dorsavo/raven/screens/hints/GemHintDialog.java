/*
 * Runs a three-page gem hint whose page number is phase. Each Okay press in onYes moves phase 0 to
 * 1 to 2, rebuilding the table with new text and image, and the third press closes. act animates
 * the page: in phase 1 the blue stones bob up and down, and in phase 2 the red stones slide and
 * spin. The two floating overlays sit outside the table. onReset, which ScreenManager.show calls
 * before every showing, goes back to phase 0.
 */
package com.dorsavo.raven.screens.hints;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;
import com.dorsavo.easing.Easing;

public final class GemHintDialog extends ConfirmDialog {

    /**
     * 0, 1 or 2, set only by showPhase and onYes; act and onYes branch on it.
     */
    private int phase;

    PulsingOverlay blueStones;
    PulsingOverlay redStones;
    PulsingOverlay demoStones;

    Image levelImage;
    Image dudeImage;
    Label message;
    Image stonePile;

    public GemHintDialog(UiAssets assets, Viewport skin, TintStack tintStack) {
        super(assets, skin, tintStack, 430, 470);

        blueStones = new PulsingOverlay(assets.findSprite("ui/hints/blue"),assets.findSprite("ui/hints/blueOverlay"));
        redStones = new PulsingOverlay(assets.findSprite("ui/hints/red"),assets.findSprite("ui/hints/redOverlay"));
        demoStones = new PulsingOverlay(assets.findSprite("ui/hints/demoStones"),assets.findSprite("ui/hints/demoStonesEdge"));
        levelImage = new Image(assets.findSprite("ui/hints/level"));
        dudeImage = new Image(assets.findSprite("ui/hints/dude"));
        // Both this title and the message below are overwritten at once by showPhase.
        label.setText("Collecting Gems");
        message = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        message.setText("Collect gems to unlock \ngem-gates and heroics.");

        stonePile = new Image(assets.findSprite("ui/stonePile"));

        showPhase();

        // Added to the dialog itself rather than the table and placed by hand each frame. Each
        // phase sets their visible flag.
        addActor(blueStones);
        addActor(redStones);

    }

    /**
     * Draws an image with a second image over it. The top image's alpha follows Easing.pulseSine
     * of a timer that wraps every second, so the pulse repeats once per second.
     */
    private final class PulsingOverlay extends Group {

        private float timer = 0;

        private Image baseImage;
        private Image overlayImage;

        public PulsingOverlay(TextureAtlas.AtlasRegion base, TextureAtlas.AtlasRegion overlay) {
            baseImage = new Image(base);
            overlayImage = new Image(overlay);
            setSize(baseImage.getWidth(), baseImage.getHeight());
            addActor(baseImage);
            addActor(overlayImage);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            timer += delta;
            // Subtracting rather than resetting keeps the remainder: 1.05 becomes 0.05, so the
            // cycle does not drift after a long frame.
            while (timer >= 1) {
                timer -= 1;
            }
            overlayImage.setColor(1, 1, 1, Easing.pulseSine(timer));
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // Returns to the first page each time the dialog is reused, with both floating overlays
        // hidden.
        showPhase();
    }

    /**
     * Phase clocks: pulse wraps in [0, 1) for the blue bob, and fade climbs toward 1 for the red
     * slide. Each is zeroed when its phase starts.
     */
    float pulse = 0;
    float fade = 0;

    @Override
    public void act(float f) {
        super.act(f);
        if (phase == 1) {
            // Half speed, so one bob takes two seconds.
            pulse += f * 0.5;
            while (pulse >= 1) {
                pulse -= 1;
            }
            updatePulse();
        } else if (phase == 2) {
            // Each step covers 1.2·f of the remaining gap, so fade nears 1 without overshooting at
            // normal frame times. Example: f = 0.1 from 0 gives 0.12, then 0.2256.
            fade += 1.2f * f * (1 - fade);
            // Slides from (200, 390) at fade 0 toward (280, 410), while the rotation heads toward -720.
            redStones.setPosition(200 + 80 * fade, 390 + 20 * fade);
            // The pivot is set before rotating so the stones spin about that point rather than
            // their corner.
            redStones.setOrigin(15, 12);
            redStones.setRotation(-fade * 360 * 2);
        }
    }

    private void updatePulse() {
        // The x position stays at 240, and only y moves: 360 plus the pulse value scaled by 20.
        blueStones.setPosition((240), 360 + Easing.pulseSine(pulse) * 20);
    }

    private void showPhase() {
        // Phase 0
        phase = 0;
        blueStones.setVisible(false);
        redStones.setVisible(false);
        label.setText("");
        message.setText("Revisit stages to collect gems. You can see which stages have uncollected gems from the world map.");
        message.setWrap(true);
        message.setAlignment(8);
        yesButton.setText("Okay");
        // demoStones is only ever in this page's table, so it disappears when later pages clear
        // the table.
        table.clear();
        table.add(label).colspan(2).padTop(30f);
        table.row();
        table.add(demoStones).padBottom(-20f);
        table.row();
        table.add(message).colspan(2).padTop(30f).width(380f).center().padLeft(35f).padRight(15f);
        table.row();
        table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
    }

    @Override
    public void onYes() {
        if (phase == 0) { // gem
            phase = 1;
            // The bob restarts from zero each time this page opens.
            pulse = 0;
            blueStones.setVisible(true);
            redStones.setVisible(false);
            yesButton.setText("Okay");
            label.setText("");
            message.setText("Blue gems are hidden in tricky locations on stages.");
            message.setWrap(true);
            message.setAlignment(8);
            table.clear();
            table.add(label).colspan(2).padTop(30f);
            table.row();
            table.add(levelImage).padBottom(-20f).padTop(50f);
            table.row();
            table.add(message).colspan(2).padTop(30f).width(380f).center().padLeft(35f).padRight(15f);
            table.row();
            table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
            // Placing the stones now keeps them from showing for a frame at an old position before
            // act first runs.
            updatePulse();

        } else if (phase == 1) { // enemy
            phase = 2;
            // The slide starts again from (200, 390) with no rotation.
            fade = 0;
            blueStones.setVisible(false);
            redStones.setVisible(true);
            yesButton.setText("Okay");
            label.setText("");
            message.setText("Red stones are dropped randomly by enemies and destructables. " +
                    "Goblins, if killed, will always drop a red gems if there are any remaining on the stage. "
            );
            message.setWrap(true);
            message.setAlignment(8);
            table.clear();
            table.add(label).colspan(2).padTop(30f);
            table.row();
            table.add(dudeImage).padBottom(-20f).padTop(10f).left().padLeft(80f);
            table.row();
            table.add(message).colspan(2).padTop(30f).width(380f).center().padLeft(35f).padRight(15f);
            table.row();
            table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
            updatePulse();

        } else {
            // A third Okay press closes the dialog; phase stays 2 until onReset.
            close();
        }
    }

}
