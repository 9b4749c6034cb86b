/*
 * A 600 by 320 panel announcing a completed purchase, closed by an Okay button. It shows a pulsing
 * title, the item's pickup message and the item's glowing icon. setProduct fills it from an
 * ItemDef before it is shown. onShow restarts the timer that act uses to shade the title.
 */
package com.dorsavo.raven.store;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.loot.ItemDef;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.tint.TintStack;

public final class PurchaseSuccessDialog extends BasePanel
{

    public PurchaseSuccessDialog(UiAssets uiassets, Viewport viewport, TintStack tintstack)
    {
        super(uiassets, viewport, tintstack, 600F, HEIGHT);
        game = uiassets;
        // The title text never changes, but act recolours this label every frame.
        successLabel = new Label("Success!", new Label.LabelStyle(uiassets.titleFont, Color.WHITE));
        statusLabel = new Label("-", new Label.LabelStyle(uiassets.smallFont, Color.WHITE));
        dialogTable = new Table();
        dialogTable.setFillParent(true);
        dialogTable.top();
        Table textColumn = new Table();
        textColumn.add(successLabel);
        textColumn.row();
        textColumn.add(statusLabel).left().padTop(20F);
        Table contentRow = new Table();
        Group iconGroup = new Group();
        productIcon = new GlowPulseImage();
        // The -38 offset centres the 256-pixel GlowPulseImage on the 180-pixel slot: (256 - 180) /
        // 2 = 38.
        productIcon.setPosition(-38F, -38F);
        iconGroup.setSize(180F, 180F);
        iconGroup.addActor(productIcon);
        iconHolder = iconGroup;
        contentRow.add(iconHolder).padTop(-20F);
        contentRow.add(textColumn);
        dialogTable.add(contentRow).padTop(20F).left().expandX().padLeft(5F).colspan(2);
        dialogTable.row();
        TextButton okayButton = new TextButton("Okay", this.game.fatLargeBlueButton);
        okayButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                close();
            }

        });
        dialogTable.add(okayButton).bottom().right().padBottom(0.0F).padRight(20F).expandX().expandY();
        addActor(dialogTable);
    }

    @Override
    public void onShow()
    {
        dialogTable.validate();
        setHeight(HEIGHT);
        // Restarting the clock makes the title pulse begin at the same brightness on every
        // showing.
        elapsed = 0.0F;
    }

    public void setProduct(ItemDef itemdef)
    {
        // sortOrder indexes both the icon and the glow sprite lists, so each list needs an entry
        // at that index; sortOrder 2, for example, picks the third icon and the third glow.
        int i = itemdef.sortOrder;
        statusLabel.setText(itemdef.pickupMessage);
        productIcon.setImages((TextureAtlas.AtlasRegion)game.findSprites("ui/store/icons/icon").get(i), (TextureAtlas.AtlasRegion)game.findSprites("ui/store/icons/iconGlow").get(i));
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // At elapsed 0 the formula below gives 0.5 + 0.25 × 1 = 0.75, and sin(20t) repeats every
        // 2π / 20 ≈ 0.31 seconds.
        elapsed = elapsed + delta;
        // Pulses the title brightness between 0.5 and 1.0.
        float brightness = 0.5F + 0.25F * (MathUtils.sin(20F * elapsed) + 1.0F);
        successLabel.setColor(brightness, brightness, brightness, 1.0F);
    }

    private float elapsed;
    private Label successLabel;
    private Label statusLabel;
    private Table dialogTable;
    private Group iconHolder;
    private GlowPulseImage productIcon;
    private static int HEIGHT = 320;
    private UiAssets game;

}
