package com.dorsavo.raven.store;

import com.badlogic.gdx.f.a.b.a;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.loot.ItemDef;

/**
 * One store row for an ItemDef. Plain items get a text button whose label is rebuilt every frame.
 * Other items get a coin button made from their effect price.
 */
public final class StoreItemWidget extends e

{

    // Item icon with its glow plus the hint badge in the corner.
    private final class ItemIcons extends e
    {

        public ItemIcons(int iconIndex)
        {
            // The icon and glow sprites are both picked by sortOrder, so sortOrder must be a valid
            // index into both sprite lists, and the two lists must line up entry for entry.
            GlowPulseImage image = new GlowPulseImage((com.badlogic.gdx.graphics.g2d.l.a)assets.findSprites("ui/store/icons/icon").a(iconIndex),
                (com.badlogic.gdx.graphics.g2d.l.a)assets.findSprites("ui/store/icons/iconGlow").a(iconIndex));
            com.badlogic.gdx.graphics.g2d.l.a hintSprite = assets.findSprite("ui/power_ups/hintButton");
            d(image.f(), image.j_3);
            c(image);
            d hintImage = new d(hintSprite);
            hintImage.a(40F, 50F);
            c(hintImage);
        }
    }


    public StoreItemWidget(UiAssets uiassets, StorePanel storepanel, ItemDef itemdef)
    {
        assets = uiassets;
        owner = storepanel;
        product = itemdef;
        d(580F, 192F);
        d background = new d(new j(uiassets.blueBoxPatch));
        background.d(f(), j_3);
        tickImage = new d(uiassets.findSprite("ui/store/tick"));
        tickImage.a(380F, j_3 - 185F);
        // The tick starts with e_3 false. StorePanel.markOwned sets it to true and sets the price
        // control's e_3 to false.
        tickImage.e_3 = false;
        iconGroup = new ItemIcons(itemdef.sortOrder);
        // The per-frame relabel in a(float) applies only when priceLabel is an m, so changing
        // which type is built here changes that behaviour.
        if(product.isPlain())
            priceLabel = new m("2.99 GBP", assets.fatLargeBlueSmallButton);
        else
            priceLabel = assets.createBabyGoldIcon().configure(null).createButton(product.effect.price);
        titleLabel = new com.badlogic.gdx.f.a.b.e(product.displayName, new com.badlogic.gdx.f.a.b.e.a(assets.titleFont, b_2.c));
        contentRow = new l();
        contentRow.d(f(), j_3);
        contentRow.y();
        buttonRow = new l();
        buttonRow.e(titleLabel).g().c(20F).d(-30F);
        buttonRow.w();
        buttonRow.e(priceLabel).i().h().j().f(12F).e(5F);
        contentRow.e(iconGroup).d(-18F).c(-38F).e(-38F);
        contentRow.e(buttonRow).b().j();
        c(background);
        c(contentRow);
        c(tickImage);
        // Tapping the icon fills the panel's failure dialog with this item's description and icon,
        // then shows it. No purchase is started.
        iconGroup.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x)
            {
                StorePanel panel = owner;
                ItemDef item = product;
                PurchaseFailureDialog dialog = panel.failDialog;
                int iconIndex = item.sortOrder;
                dialog.failureLabel.a(item.description);
                dialog.productIcon.setImages((com.badlogic.gdx.graphics.g2d.l.a)dialog.game.findSprites("ui/store/icons/icon").a(iconIndex),
                    (com.badlogic.gdx.graphics.g2d.l.a)dialog.game.findSprites("ui/store/icons/iconGlow").a(iconIndex));
                panel.owner.show(panel.failDialog);
            }

        });
        // Plain items go through storeInterface.useItem with purchaseHandler, whose messages queue
        // the success dialog on StorePanel. Other items are handed to the level screen with their
        // effect.
        priceLabel.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x)
            {
                StorePanel panel = owner;
                ItemDef item = product;
                if(item.isPlain())
                    panel.player.storeInterface.useItem(item.id, panel.purchaseHandler);
                else
                    panel.host.purchase(item.effect);
            }

        });
    }

    private StorePanel owner;
    /**
     * Package-visible because StorePanel.markOwned compares product.id.
     */
    ItemDef product;

    @Override
    public void a(float delta)
    {
        super.a(delta);
        titleLabel.a(product.displayName);
        if(priceLabel instanceof m)
        {
            m button = (m)priceLabel;
            ItemDef item = product;
            // For example, liveMessage "Buy" with liveStatus "ready" gives "Buy (ready)".
            button.a(item.liveMessage + " (" + item.liveStatus + ")");
        }
    }

    UiAssets assets;
    d tickImage;
    private ItemIcons iconGroup;
    a priceLabel;
    private com.badlogic.gdx.f.a.b.e titleLabel;
    private l contentRow;
    private l buttonRow;



}
