/*
 * Builds one row of the store list: a 580 by 192 box holding the item's glowing icon with a hint
 * badge, its title, a price control, and a tick shown once the item is owned. For plain items the
 * price control is a text button whose text act rebuilds every frame from the item's live message
 * and status. For other items it is a gold-cost icon. Clicking the icon fills StorePanel's failure
 * dialog with the item's description. Clicking the price either starts a store purchase or opens
 * the item's story.
 */
package com.dorsavo.raven.store;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.loot.ItemDef;

public final class StoreItemWidget extends Group

{

    // Item icon with its glow plus the hint badge in the corner.
    private final class ItemIcons extends Group
    {

        /**
         * iconIndex is the item's sortOrder and selects the same position in both the icon and the
         * glow sprite lists.
         */
        public ItemIcons(int iconIndex)
        {
            GlowPulseImage image = new GlowPulseImage((TextureAtlas.AtlasRegion)assets.findSprites("ui/store/icons/icon").get(iconIndex),
                (TextureAtlas.AtlasRegion)assets.findSprites("ui/store/icons/iconGlow").get(iconIndex));
            TextureAtlas.AtlasRegion hintSprite = assets.findSprite("ui/power_ups/hintButton");
            setSize(image.getWidth(), image.getHeight());
            addActor(image);
            Image hintImage = new Image(hintSprite);
            // The hint badge sits at a fixed offset from the icon's bottom-left corner and is
            // drawn above it because it is added second.
            hintImage.setPosition(40F, 50F);
            addActor(hintImage);
        }
    }


    public StoreItemWidget(UiAssets uiassets, StorePanel storepanel, ItemDef itemdef)
    {
        assets = uiassets;
        owner = storepanel;
        product = itemdef;
        setSize(580F, 192F);
        Image background = new Image(new NinePatchDrawable(uiassets.blueBoxPatch));
        background.setSize(getWidth(), getHeight());
        tickImage = new Image(uiassets.findSprite("ui/store/tick"));
        // With the box 192 high, the tick sits at y = 192 - 185 = 7, near the bottom.
        tickImage.setPosition(380F, getHeight() - 185F);
        // The tick starts hidden. StorePanel.markOwned shows it and hides the price
        // control.
        tickImage.setVisible(false);
        iconGroup = new ItemIcons(itemdef.sortOrder);
        // The per-frame relabel in act(float) applies only when priceLabel is a TextButton, so changing
        // which type is built here changes that behaviour.
        if(product.isPlain())
            priceLabel = new TextButton("2.99 GBP", assets.fatLargeBlueSmallButton);
        else
            priceLabel = assets.createBabyGoldIcon().populate(null).setMultiplier(product.effect.cost);
        titleLabel = new Label(product.displayName, new Label.LabelStyle(assets.titleFont, Color.WHITE));
        contentRow = new Table();
        contentRow.setSize(getWidth(), getHeight());
        contentRow.top();
        buttonRow = new Table();
        buttonRow.add(titleLabel).left().padTop(20F).padLeft(-30F);
        buttonRow.row();
        buttonRow.add(priceLabel).right().bottom().expand().padRight(12F).padBottom(5F);
        // Negative padding lets the icon spill 38 pixels past the top and bottom of its cell and
        // 18 past the left.
        contentRow.add(iconGroup).padLeft(-18F).padTop(-38F).padBottom(-38F);
        contentRow.add(buttonRow).fill().expand();
        // Adding order sets drawing order: background first, then content, with the tick on top.
        addActor(background);
        addActor(contentRow);
        addActor(tickImage);
        // The failure dialog is reused here as an information panel, showing the item's
        // description and icon through the StorePanel's owner.
        iconGroup.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                StorePanel panel = owner;
                ItemDef item = product;
                PurchaseFailureDialog dialog = panel.failDialog;
                int iconIndex = item.sortOrder;
                dialog.failureLabel.setText(item.description);
                dialog.productIcon.setImages((TextureAtlas.AtlasRegion)dialog.game.findSprites("ui/store/icons/icon").get(iconIndex),
                    (TextureAtlas.AtlasRegion)dialog.game.findSprites("ui/store/icons/iconGlow").get(iconIndex));
                panel.owner.show(panel.failDialog);
            }

        });
        // Plain items go to storeInterface.useItem with the panel's ForwardingPurchaseListener,
        // which later queues the id on the panel so the success dialog appears. Other items open
        // their effect's story on the level screen.
        priceLabel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                StorePanel panel = owner;
                ItemDef item = product;
                if(item.isPlain())
                    panel.player.storeInterface.useItem(item.id, panel.purchaseHandler);
                else
                    panel.host.showStory(item.effect);
            }

        });
    }

    private StorePanel owner;
    /**
     * Package-visible because StorePanel.markOwned matches against its id.
     */
    ItemDef product;

    @Override
    public void act(float delta)
    {
        super.act(delta);
        titleLabel.setText(product.displayName);
        if(priceLabel instanceof TextButton)
        {
            TextButton button = (TextButton)priceLabel;
            ItemDef item = product;
            // The initial button text lasts only until the first act call; from then on the text
            // is rebuilt each frame from liveMessage and liveStatus.
            button.setText(item.liveMessage + " (" + item.liveStatus + ")");
        }
    }

    UiAssets assets;
    /**
     * tickImage and priceLabel are package-visible because StorePanel.markOwned swaps their
     * visibility.
     */
    Image tickImage;
    private ItemIcons iconGroup;
    Button priceLabel;
    private Label titleLabel;
    private Table contentRow;
    private Table buttonRow;



}
