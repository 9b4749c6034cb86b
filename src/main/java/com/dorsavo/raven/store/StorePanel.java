/*
 * Provides the modal store screen: an 850 by 550 panel with one StoreItemWidget per catalog item
 * in a vertical scroll pane, and a title and Back button below. Each frame act ticks any owned
 * permanent purchases. It then shows any purchase queued by ForwardingPurchaseListener through the
 * success dialog. The failure, success and error dialogs are built once here and shown through the
 * panel's owner. The error dialog appears on the first onHide after a reset if the store interface
 * is not ready.
 */
package com.dorsavo.raven.store;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.loot.ItemDef;
import com.dorsavo.raven.model.PermanentPurchases;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

import java.util.Iterator;

public final class StorePanel extends BasePanel
{

    public StorePanel(UiAssets uiassets, Viewport viewport, TintStack tintstack, RavenGame ravengame, 
            LevelScreen levelscreen)
    {
        super(uiassets, viewport, tintstack, 850F, 550F);
        pendingShow = false;
        items = new Array<StoreItemWidget>();
        pendingPurchase = null;
        game = uiassets;
        player = ravengame;
        host = levelscreen;
        // Both dialogs are created once and reused; StoreItemWidget refills the failure dialog
        // each time before showing it.
        failDialog = new PurchaseFailureDialog(uiassets, viewport, tintstack);
        successDialog = new PurchaseSuccessDialog(uiassets, viewport, tintstack);
        // Purchases are reported through this wrapper, so the game's purchase applicator still
        // gets each id while this panel also queues it for display.
        purchaseHandler = new ForwardingPurchaseListener(ravengame.gamerState.getPurchaseApplicator(), this);
        contentTable = new Table();
        contentTable.setFillParent(true);
        Table table = contentTable;
        Group scrollGroup = new Group();
        Image scrollBorder = new Image(game.transPatch);
        Image background = new Image(game.littleWhitePatch);
        background.setColor(0.039215688F, 0.3529412F, 0.50980395F, 1.0F);
        itemList = new Table();
        itemList.top();
        // Only the first row gets 20 pixels of top padding, so the list starts clear of the border
        // while later rows follow directly.
        boolean firstItem = true;
        for(ItemDef def : player.storeInterface.getCatalog().getItems())
        {
            StoreItemWidget item = new StoreItemWidget(game, this, def);
            if(firstItem)
                itemList.add(item).padBottom(0.0F).padTop(20F).padLeft(8F);
            else
                itemList.add(item).padBottom(0.0F).padLeft(8F);
            itemList.row();
            items.add(item);
            firstItem = false;
        }

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        ScrollPane scroll = new ScrollPane(itemList, scrollStyle);
        // Horizontal scrolling is off and vertical is on, so the list only scrolls up and down.
        scroll.setScrollingDisabled(true, false);
        scrollPane = scroll;
        // The background sits 5 pixels inside the 605 by 520 border on every side: at (5, 5), 595
        // by 510.
        scrollBorder.setSize(605F, 520F);
        background.setSize(595F, 510F);
        background.setPosition(5F, 5F);
        scrollPane.setPosition(0.0F, 10F);
        scrollPane.setSize(600F, 500F);
        // The border is added after the scroll pane, so it lies on top of it; disabling its touch
        // lets drags and clicks reach the pane beneath.
        scrollBorder.setTouchable(Touchable.disabled);
        background.setTouchable(Touchable.disabled);
        scrollGroup.addActor(background);
        scrollGroup.addActor(scrollPane);
        scrollGroup.addActor(scrollBorder);
        scrollGroup.setSize(600F, 520F);
        table.add(scrollGroup).padLeft(15F);
        contentTable.top();
        footer = new Table();
        titleLabel = new Label("Store", new Label.LabelStyle(game.titleFont, Color.WHITE));
        footer.add(titleLabel).top();
        footer.row();
        TextButton backButton = new TextButton("Back", this.game.fatLargeBlueButton);
        backButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                close();
            }

        });
        footer.add(backButton).bottom().right().padBottom(-5F).padRight(20F).expandX().expandY();
        contentTable.add(footer).expandX().fill();
        errorDialog = new OkayDialog(uiassets, viewport, tintstack, 550F, 230F);
        errorDialog.setLabelText("Sorry, store unavailable. \n Please try again later.");
        // Accepting the error closes both the error dialog and the store itself.
        errorDialog.yesButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                errorDialog.close();
                close();
            }

        });
        addActor(contentTable);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Ownership is rechecked every frame, so an item bought while the store is open gets its
        // tick on the next frame; repeating markOwned does no harm.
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
        // The loop stops at the first widget whose id matches; when none matches, figureout ends
        // null and nothing changes.
        for(Iterator<StoreItemWidget> iterator = items.iterator(); iterator.hasNext();)
        {
            figureout = iterator.next();
            if(id.equals(figureout.product.id))
                break;
            figureout = null;
        }

        if(figureout != null)
        {
            figureout.priceLabel.setVisible(false);
            figureout.tickImage.setVisible(true);
        }
    }

    @Override
    public void onReset()
    {
        super.onReset();
        // Arms the readiness check, which onHide then runs once.
        pendingShow = true;
    }

    @Override
    public void onHide()
    {
        super.onHide();
        if(pendingShow)
        {
            if(!player.storeInterface.isReady())
                owner.show(errorDialog);
            // Cleared whatever the result, so later hides skip the check until the next reset.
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
        // Holds a single id: a second call before the next frame replaces the first, and only the
        // later purchase is shown.
        pendingPurchase = new String(s);
    }

    /**
     * Uses the same lock as queuePurchase, so reading, showing and clearing the id cannot
     * interleave with a new id arriving.
     */
    private synchronized void processPendingPurchase()
    {
        if(pendingPurchase != null)
        {
            // findItem must return an item for every id the listener forwards, because setProduct
            // reads it directly.
            ItemDef itemdef = player.storeInterface.getCatalog().findItem(new String(pendingPurchase));
            successDialog.setProduct(itemdef);
            owner.show(successDialog);
            // Cleared after showing, so the success dialog opens once per queued purchase.
            pendingPurchase = null;
        }
    }

    public void scrollToTop()
    {
        scrollPane.setScrollY(0.0F);
    }

    /**
     * player, host, failDialog and purchaseHandler are package-visible because StoreItemWidget's
     * click handlers use them.
     */
    RavenGame player;
    LevelScreen host;
    PurchaseFailureDialog failDialog;
    private PurchaseSuccessDialog successDialog;
    ForwardingPurchaseListener purchaseHandler;
    private boolean pendingShow;
    private Array<StoreItemWidget> items;
    private Table contentTable;
    private Table itemList;
    private ScrollPane scrollPane;
    private Table footer;
    private Label titleLabel;
    private volatile String pendingPurchase;
    private UiAssets game;
    private OkayDialog errorDialog;

}
