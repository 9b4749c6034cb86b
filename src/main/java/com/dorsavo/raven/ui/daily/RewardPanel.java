/*
 * A reward preview in a fixed 400 by 295 group. Its fill-parent table stacks three wobbling
 * spinner icons, a daily chest actor and a heart followed by an infinity sign. SpinnerView draws
 * its items itself rather than as child actors, each at a fixed offset from its centre plus a
 * wobble shift advanced in act().
 */
package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.motion.WobbleMotion;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;

public final class RewardPanel extends Group {

    /**
     * rightColumn is the third row of leftColumn and holds the heart and infinity images side by
     * side.
     */
    Table leftColumn, rightColumn;
    public SpinnerView spinner;

    public RewardPanel(UiAssets assets) {
        setSize(400, 295);
        leftColumn = new Table();
        leftColumn.setFillParent(true);
        spinner = new SpinnerView(assets);
        DailyChestActor chest = new DailyChestActor(assets);
        rightColumn = new Table();
        rightColumn.add(new Image(assets.findSprite("ui/resources/lifeHeart"))).right();
        rightColumn.add(new Image(assets.findSprite("ui/infinity"))).left();

        // Negative paddings pull the spinner up and make the chest overlap the rows around it.
        leftColumn.add(spinner).padTop(-30);
        leftColumn.row();
        leftColumn.add(chest).padBottom(-30).padTop(0);
        leftColumn.row();
        leftColumn.add(rightColumn).padTop(10);

        addActor(leftColumn);
    }

    private final class SpinnerItem {
        TextureAtlas.AtlasRegion texture;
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

    public final class SpinnerView extends Group {

        private Array<TextureAtlas.AtlasRegion> spinnerFrames;
        private Array<SpinnerItem> items;

        public SpinnerView(UiAssets assets) {
            setSize(400, 170);
            spinnerFrames = assets.findSprites("ui/power_ups/spinner");
            items = new Array<>();
            // The middle item sits 15 above centre, and the outer items sit 80 to each side and 5
            // below.
            items.add(new SpinnerItem(-80, -5));
            items.add(new SpinnerItem(0, 15));
            items.add(new SpinnerItem(80, -5));
            setFrame(0);
        }

        /**
         * Every item shows the same frame, index + 8 in the spinner sequence, so index must keep
         * that slot inside the array. The constructor passes 0, which gives frame 8.
         */
        public final void setFrame(int index) {
            for (SpinnerItem item : items) {
                item.texture = spinnerFrames.get(index + 8);
            }
        }

        @Override
        public final void draw(Batch batch, float parentAlpha) {
            // Resets the batch colour so no earlier tint carries over to the icons.
            batch.setColor(Color.WHITE);
            for (SpinnerItem item : items) {
                SpriteDrawing.drawCentered(batch, item.texture, getX() + getWidth() * 0.5f + item.offsetX + item.wobble.shiftX, getY() + getHeight() * 0.5f + item.offsetY + item.wobble.shiftY, 1, 1);
            }
        }

        @Override
        public final void act(float delta) {
            // Only the wobbles advance here.
            for (SpinnerItem item : items) {
                item.wobble.advance(delta);
            }
        }
    }
}
