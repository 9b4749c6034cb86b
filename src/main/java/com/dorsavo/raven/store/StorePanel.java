package com.dorsavo.raven.store;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.i;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.loot.ItemDef;
import com.dorsavo.raven.model.PermanentPurchases;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

import java.util.Iterator;

/**
 * Modal store list. Rows are built once from the catalog in the constructor, so items added to the
 * catalog later do not appear.
 */
public final class StorePanel extends BasePanel
{

    public StorePanel(UiAssets uiassets, com.badlogic.gdx.utils.c.c viewport, TintStack tintstack, RavenGame ravengame, 
            LevelScreen levelscreen)
    {
        super(uiassets, viewport, tintstack, 850F, 550F);
        pendingShow = false;
        items = new a_2<StoreItemWidget>();
        pendingPurchase = null;
        game = uiassets;
        player = ravengame;
        host = levelscreen;
        failDialog = new PurchaseFailureDialog(uiassets, viewport, tintstack);
        successDialog = new PurchaseSuccessDialog(uiassets, viewport, tintstack);
        // Purchase messages reach the gamer state's applicator first and are then queued here for
        // the success dialog.
        purchaseHandler = new ForwardingPurchaseListener(ravengame.gamerState.getPurchaseApplicator(), this);
        contentTable = new l();
        contentTable.af = true;
        l table = contentTable;
        e scrollGroup = new e();
        d scrollBorder = new d(game.transPatch);
        d background = new d(game.littleWhitePatch);
        background.b(0.039215688F, 0.3529412F, 0.50980395F, 1.0F);
        itemList = new l();
        itemList.y();
        boolean firstItem = true;
        for(ItemDef def : player.storeInterface.getCatalog().getItems())
        {
            StoreItemWidget item = new StoreItemWidget(game, this, def);
            if(firstItem)
                itemList.e(item).e(0.0F).c(20F).d(8F);
            else
                itemList.e(item).e(0.0F).d(8F);
            itemList.w();
            items.a(item);
            firstItem = false;
        }

        h.a scrollStyle = new h.a();
        h scroll = new h(itemList, scrollStyle);
        scroll.e_();
        scrollPane = scroll;
        scrollBorder.d(605F, 520F);
        background.d(595F, 510F);
        background.a(5F, 5F);
        scrollPane.a(0.0F, 10F);
        scrollPane.d(600F, 500F);
        scrollBorder.d_3 = i.b;
        background.d_3 = i.b;
        scrollGroup.c(background);
        scrollGroup.c(scrollPane);
        scrollGroup.c(scrollBorder);
        scrollGroup.d(600F, 520F);
        table.e(scrollGroup).d(15F);
        contentTable.y();
        footer = new l();
        titleLabel = new com.badlogic.gdx.f.a.b.e("Store", new com.badlogic.gdx.f.a.b.e.a(game.titleFont, b_2.c));
        footer.e(titleLabel).f();
        footer.w();
        m backButton = new m("Back", this.game.fatLargeBlueButton);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x)
            {
                close();
            }

        });
        footer.e(backButton).h().i().e(-5F).f(20F).k().l();
        contentTable.e(footer).k().b();
        errorDialog = new OkayDialog(uiassets, viewport, tintstack, 550F, 230F);
        errorDialog.setMessage("Sorry, store unavailable. \n Please try again later.");
        // Closing the error also closes the store, so the store is never left open after it
        // reported itself unavailable.
        errorDialog.okayButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x)
            {
                errorDialog.close();
                close();
            }

        });
        c(contentTable);
    }

    @Override
    public void a(float delta)
    {
        super.a(delta);
        PermanentPurchases permanentpurchases = player.gamerState.getPermanetPurchases();
        if(permanentpurchases.anvil)
            markOwned("anvil");
        if(permanentpurchases.lifeGiver)
            markOwned("life.giver");
        if(permanentpurchases.prospector)
            markOwned("prospector");
        if(permanentpurchases.thunderHammer)
            markOwned("thunder.hammer");
        if(permanentpurchases.silverArmor)
            markOwned("silver.armor");
        processPendingPurchase();
    }

    // Replaces the price button of the item with the given id by the tick.
    private void markOwned(String id)
    {
        StoreItemWidget figureout = null;
        for(Iterator<StoreItemWidget> iterator = items.iterator(); iterator.hasNext();)
        {
            figureout = iterator.next();
            if(id.equals(figureout.product.id))
                break;
            figureout = null;
        }

        if(figureout != null)
        {
            figureout.priceLabel.e_3 = false;
            figureout.tickImage.e_3 = true;
        }
    }

    @Override
    public void onReset()
    {
        super.onReset();
        // This flag makes the next onHide check store readiness once.
        pendingShow = true;
    }

    @Override
    public void onHide()
    {
        super.onHide();
        if(pendingShow)
        {
            // The flag is cleared whether or not the error dialog is shown, so the check runs only
            // once per reset.
            if(!player.storeInterface.isReady())
                owner.show(errorDialog);
            pendingShow = false;
        }
    }

    @Override
    public boolean isModal()
    {
        return true;
    }

    // May be called off the render thread; the purchase is shown on the next frame.
    public synchronized void queuePurchase(String s)
    {
        pendingPurchase = new String(s);
    }

    private synchronized void processPendingPurchase()
    {
        // Synchronized with queuePurchase, so reading and clearing the pending id cannot
        // interleave with a new write.
        if(pendingPurchase != null)
        {
            // findById must return an item for every id the listener forwards, because setProduct
            // reads it directly.
            ItemDef itemdef = player.storeInterface.getCatalog().findById(new String(pendingPurchase));
            successDialog.setProduct(itemdef);
            owner.show(successDialog);
            pendingPurchase = null;
        }
    }

    public void scrollToTop()
    {
        scrollPane.h(0.0F);
    }

    /**
     * Package-visible because StoreItemWidget click handlers read these fields.
     */
    RavenGame player;
    LevelScreen host;
    PurchaseFailureDialog failDialog;
    private PurchaseSuccessDialog successDialog;
    ForwardingPurchaseListener purchaseHandler;
    private boolean pendingShow;
    private a_2<StoreItemWidget> items;
    private l contentTable;
    private l itemList;
    private h scrollPane;
    private l footer;
    private com.badlogic.gdx.f.a.b.e titleLabel;
    private volatile String pendingPurchase;
    private UiAssets game;
    private OkayDialog errorDialog;

}
