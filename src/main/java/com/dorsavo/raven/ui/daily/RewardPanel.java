package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.motion.WobbleMotion;
import com.dorsavo.core.render.DrawUtils;
import com.dorsavo.raven.alternating.UiAssets;

/**
 * Panel stacking the spinner, the chest, and a heart-and-infinity row in one column.
 */
public final class RewardPanel extends e {

    l leftColumn, rightColumn;
    public SpinnerView spinner;

    public RewardPanel(UiAssets assets) {
        d(400, 295);
        leftColumn = new l();
        leftColumn.af = true;
        spinner = new SpinnerView(assets);
        DailyChestActor chest = new DailyChestActor(assets);
        rightColumn = new l();
        rightColumn.e(new d(assets.findSprite("ui/resources/lifeHeart"))).i();
        rightColumn.e(new d(assets.findSprite("ui/infinity"))).g();

        leftColumn.e(spinner).c(-30);
        leftColumn.w();
        leftColumn.e(chest).e(-30).c(0);
        leftColumn.w();
        leftColumn.e(rightColumn).c(10);

        c(leftColumn);
    }

    /**
     * One spinner sprite, placed at its own offset from the centre and wobbling on its own.
     */
    private final class SpinnerItem {
        com.badlogic.gdx.graphics.g2d.l.a texture;
        float offsetX, offsetY;
        WobbleMotion wobble;

        public SpinnerItem(float x, float y) {
            offsetX = x;
            offsetY = y;
            wobble = new WobbleMotion();
            wobble.scale = 5;
            wobble.strength = 2;
        }
    }

    public final class SpinnerView extends e {

        private Array<com.badlogic.gdx.graphics.g2d.l.a> spinnerFrames;
        private Array<SpinnerItem> items;

        public SpinnerView(UiAssets assets) {
            d(400, 170);
            spinnerFrames = assets.findSprites("ui/power_ups/spinner");
            items = new Array<>();
            // Side items sit 80 to the left and right and 5 lower, with the middle one 15 higher.
            items.a(new SpinnerItem(-80, -5));
            items.a(new SpinnerItem(0, 15));
            items.a(new SpinnerItem(80, -5));
            setFrame(0);
        }

        public final void setFrame(int index) {
            for (SpinnerItem item : items) {
                // Frames are offset by 8, so setFrame(0) shows frame 8 and the sheet needs at
                // least index + 9 frames.
                item.texture = spinnerFrames.a(index + 8);
            }
        }

        @Override
        public final void a(a batch, float parentAlpha) {
            batch.a(Color.c);
            for (SpinnerItem item : items) {
                DrawUtils.drawCentered(batch, item.texture, g_3 + f() * 0.5f + item.offsetX + item.wobble.shiftX, h_3 + j_3 * 0.5f + item.offsetY + item.wobble.shiftY, 1, 1);
            }
        }

        @Override
        public final void a(float delta) {
            // Only the wobble animates; the frame chosen by setFrame stays until it is called
            // again.
            for (SpinnerItem item : items) {
                item.wobble.advance(delta);
            }
        }
    }
}
