/*
 * Modal panel asking whether to continue from a waypoint, with a resource panel and a tutorial
 * hand drawn on it. canContinue (lives left or daily mode active) decides whether Yes reopens the
 * level or opens the life top-up story. In the second case pendingYes lets onHide retry the
 * continue when this panel is hidden. act refreshes the resource panel and moves the hand each
 * frame, and it starts the armor hint at most once. onReset clears the pending tap, the hint flag
 * and every animation field of the hand, so it must run before the dialog is reused.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.hud2.ResourcePanel;
import com.dorsavo.raven.hud3.FadingLabel;
import com.dorsavo.raven.hud3.TutorialHand;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.item.effect.SpendType;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.tint.TintStack;

/**
 * Modal dialog asking if player wants to continue from a waypoint.  If player
 * has no lives left, the yes button offers to buy a life instead.
 * 
 * Yes continues from the waypoint, no returns to the map.
 */
public final class ContinueDialog extends BasePanel {

  RavenGame ravenGame;
  LevelScreen store;
  private UiAssets gameContext;

  private ResourcePanel waypointPanel;
  private TutorialHand armorChargeWidget;

  protected Table table;
  protected Label label;
  protected FadingLabel yesButton;
  protected TextButton noButton;

  /**
   * Set when Yes is tapped without a life; cleared in onReset and at the end of every onHide.
   */
  private boolean pendingYes = false;
  
  /**
   * Set once the armor hint has been started, so act(dt) starts it at most once per reset. onReset
   * clears it.
   */
  private boolean armorChargeBought = false;

  public ContinueDialog(UiAssets gameContext, Viewport skin, TintStack batch, LevelScreen store,
      RavenGame ravenGame) {
    super(gameContext, skin, batch, 550, 240);
    
    this.ravenGame = ravenGame;
    this.store = store;
    this.gameContext = gameContext;
    
    waypointPanel = new ResourcePanel(gameContext, ravenGame, store);
    armorChargeWidget = new TutorialHand(gameContext, waypointPanel);
    positionArmorWidget();

    table = new Table();
    table.setFillParent(true);

    Label.LabelStyle labelStyle =
        new Label.LabelStyle(gameContext.mediumFont, Color.WHITE);
    label = new Label("Continue from waypoint?", labelStyle);

    yesButton = new FadingLabel("Yes", gameContext.fatMediumBlueButton, gameContext.findSprite("ui/fatMediumButtonGlow"));
    noButton = new TextButton("No", gameContext.fatMediumBlueButton);

    table.clear();
    table.row();
    table.add(label).colspan(2).padBottom(20).padTop(15);
    table.row();
    table.add(yesButton).padRight(20).padTop(20).padBottom(25);
    table.add(noButton).padLeft(20).padTop(20).padBottom(25);

    yesButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        onYesTapped();
      }
    });
    noButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {

        ContinueDialog.this.store.setGate(ContinueDialog.this.ravenGame.level.currentMapInfo);
        ContinueDialog.this.store.exitLevel();

        close();
      }
    });

    // add widgets directly to modal pannel
    float waypointX = -0.5f * (waypointPanel.getWidth() - 550);
    float waypointY = -82 + 500;
    waypointPanel.setPosition(waypointX, waypointY);
    // The order of addActor sets the draw order: resource panel, then table, then the hand on top.
    addActor(waypointPanel);
    addActor(table);
    addActor(armorChargeWidget);
    
    // With modal set, BasePanel.draw draws these children after the background font instead of
    // before it.
    modal = true;
  }

  private void positionArmorWidget() {
    // Called every frame from act(dt) as well, so the hand stays 51 left of the panel's armor widget
    // at a fixed y of 255.
    armorChargeWidget.setPosition(waypointPanel.armorWidget.getX() - 51, 255);
  }

  @Override
  public void onReset() {
    super.onReset();
    setPanelActive(false);
    updateButtons();
    pendingYes = false;
    
    // Puts the hand back to frame 0, hidden, inactive and fully transparent, with its timers and
    // tap state at zero, so the hint can play again.
    armorChargeWidget.elapsed = 0;
    armorChargeWidget.frameIndex = 0;
    armorChargeWidget.active = false;
    armorChargeWidget.idleTime = 0;
    armorChargeWidget.alpha = 0;
    armorChargeWidget.image.setColor(1, 1, 1, 0);
    armorChargeWidget.fadingOut = false;
    armorChargeWidget.setFrame(0);
    armorChargeWidget.image.setVisible(false);
    armorChargeWidget.tapTime = 0;
    armorChargeWidget.tapped = false;
    
    armorChargeBought = false;
  }

  @Override
  public void onShow() {
    super.onShow();
    updateButtons();
  }

  @Override
  public void onHide() {
    super.onHide();
    // Retries a Yes that was deferred to the life store; if there is still no life and no daily
    // mode, it is dropped.
    if (pendingYes && canContinue()) {
      onYesTapped();
    }
    pendingYes = false;
  }
  
  
  private static long lastTapTime = 0;

  protected void onYesTapped() {
    if (canContinue()) {
      
      // lastTapTime is set just before the first log, so that logged value is about zero;
      // getMillisSinceTap measures from this moment.
      lastTapTime = System.currentTimeMillis();
      Gdx.app.log("CONTINUE_DEBUG", "Yes button tapped at " + (System.currentTimeMillis() - lastTapTime));

      Gate gate = ravenGame.level.currentMapInfo;
      int stageIndex = ravenGame.level.stageData.gateState.findConsumed();

      GameWorld world = ravenGame.level.engine;
      world.currentStats.set(world.totalStats);

      store.openLevel(gate, stageIndex);

      Gdx.app.log("CONTINUE_DEBUG", "Finished queing ASYNC " + (System.currentTimeMillis() - lastTapTime));
      yesButton.startFade();
  
    } else {
      pendingYes = true;
      store.showStory(SpendType.LIFE_TOP_UP);
    }
  }
  

  @Override
  public void onClose() {
    super.onClose();
  }

  @Override
  public void act(float dt) {
    super.act(dt);
    
    setPanelActive(true);
    positionArmorWidget();
    
    // The hint needs a possible continue, a positive last value in the current or total stats,
    // zero armor charges, and at least one affordable armor charge. Once it starts,
    // armorChargeBought blocks it until onReset.
    if (canContinue() && !armorChargeBought) {
      boolean playerDiedOrStarted = 
          (ravenGame.level.engine.currentStats.last > 0) ||
          (ravenGame.level.engine.totalStats.last > 0);
      
      boolean shouldShowArmor =
          playerDiedOrStarted &&
          ravenGame.gamerState.getArmorCharges() == 0 &&
          ravenGame.gamerState.affordableAndPurchasable(SpendType.ARMOR_CHARGE) > 0;
      
      if (shouldShowArmor) {
        armorChargeWidget.active = true;
        armorChargeWidget.image.setVisible(true);
        // The armor counter flashes for one second: flashTime falls by 3 a second.
        armorChargeWidget.game.armorWidget.flashTime = 3;
        armorChargeBought = true;
      }
    }
  }

  private void updateButtons() {
    // Without a life, Yes becomes a larger "Buy Life" button; the color is set back to white only
    // in the continue branch.
    if (canContinue()) {
      yesButton.setColor(Color.WHITE);
      yesButton.setStyle(gameContext.fatMediumBlueButton);
      yesButton.setText("Yes");
    } else {
      yesButton.setStyle(gameContext.fatLargeBlueButton);
      yesButton.setText("Buy Life");
    }

  }

  private void setPanelActive(boolean active) {
    waypointPanel.refreshValues(active);
  }

  private boolean canContinue() {
    // Any nonzero life count, or an active daily mode, allows continuing.
    return (ravenGame.gamerState.getLives() != 0) || ravenGame.isDailyActive();
  }

  @Override
  public void draw(Batch spriteBatch, float alpha) {
    super.draw(spriteBatch, alpha);
  }

  @Override
  public boolean isModal() {
    return true;
  }
  
  /**
   * If no continuing Yes has happened yet, lastTapTime is 0, so this returns the full current
   * epoch time in milliseconds.
   */
  public static final long getMillisSinceTap() {
    return System.currentTimeMillis() - lastTapTime;
  }
}
