package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.patch.PatchRenderer;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;
import com.dorsavo.widgets.LabelStyle;

/**
 * A base class for a screen pushed by the screen manager.
 */
public class BasePanel extends WidgetGroup {

  /**
   * Set by the screen manager through setOwner and set back to null by close. While it is null,
   * close does nothing and push throws.
   */
  public ScreenManager owner = null;
  public boolean modal = false;
  private Viewport skin;
  protected TintStack batch;
  public LabelStyle background;
  
  /** 
   * Base class for modal screens and other panels, drawn over a gradient background.
   */
  public BasePanel(UiAssets gameContext, Viewport skin, TintStack batch, float width, float height) {
    this.skin = skin;
    this.batch = batch;
    
    setWidth(width);
    setHeight(height);
    
    background = new LabelStyle(gameContext.transPatch, width, height,
        new Color(0.1f, 0.1f, 0.1f, 1),
        new Color(0, 0, 0.25f, 1),
        new Color(0.1f, 0.1f, 0.45f, 1),
        new Color(0.1f, 0.1f, 0.1f, 1));
  }
  
  /**
   * Dismisses a screen by closing it.
   */
  public void dismiss() {
    close();
  }

  /**
   * Subclass may override to show it's modal.
   * @return whether the screen is modal
   */
  public boolean isModal() {
    return false;
  }
  
  /** Called when the view is shown */
  public void onShow() {
    
  }
  
  /** Called when the view is reset */
  public void onReset() {
    
  }
  
  /** Called when the view is hidden */
  public void onHide() {
    
  }
  
  // Called by the screen display manager.
  public void setOwner(ScreenManager owner) {
    this.owner = owner;
  }
  
  /** 
   * Show another screen through the owner.
   */
  public final void push(BasePanel dialogNext) {
    owner.show(dialogNext);
  }
  
  /**
   * Remove this screen from its owner, showing the next screen on the stack if
   * this one was current.
   */
  public void close() {
    if (owner != null) {
      
      // pop me
      ScreenManager od = owner;
      // Closing the current screen shows the next one popped from the stack, or leaves no current
      // screen when the stack is empty.
      if (this == od.current) {
        if (!od.screens.isEmpty()) {
          // if others, move to next
          od.showScreen(od.screens.pop(), false);
        } else {
          od.current = null;
        }
      } else {
        // Find it and remove it from the stack, wherever it is..
        // swap to/from the history
        od.history.clear();
        while (!od.screens.isEmpty()) {
          BasePanel screen = od.screens.pop();
          if (screen != this) {
            od.history.push(screen);
          }
        }
        while (!od.history.isEmpty()) {
          od.screens.push(od.history.pop());
        }
      }
      
      this.remove();
      
      if (!od.hasCurrent() && !od.dimBackground.reversing) {
        od.dimBackground.startReverse();
      }
      if (!od.overlayShown && !od.topBackdrop.reversing) {
        od.topBackdrop.startReverse();
      }
      // Cleared last, so a second close call does nothing.
      owner = null;
    }
  }
  
  public void onClose() {
    
  }

  @Override
  public float getPrefWidth() {
    return getWidth();
  }

  @Override
  public float getPrefHeight() {
    return getHeight();
  }

  @Override
  public void act(float dt) {
    super.act(dt);
  }
  
  @Override
  public void draw(Batch spriteBatch, float alpha) {
    // prevent cloberring of color
    batch.setColor(1, 1, 1, 1);
    batch.setProjectionMatrix(skin.getCamera().combined);
    
    // The background follows the panel bounds, extended 5 to the left: x moves back 5 and width
    // grows by 5, so the right edge stays put.
    background.x = getX() - 5;
    background.y = getY();
    background.width = getWidth() + 5;
    background.height = getHeight();
    
    // the sprite batch is paused while the gradient shapes are drawn
    spriteBatch.end();
    // The shape batch must end before the sprite batch resumes.
    batch.begin(ShapeRenderer.ShapeType.Filled);
    PatchRenderer.drawPatch(batch, background.x + background.padLeft, background.y + background.padBottom,
        background.width - background.padLeft - background.padRight,
        background.height - background.padBottom - background.padTop,
        background.spacingX, background.spacingY, background.colorBottomLeft,
        background.colorTopLeft, background.colorTopRight, background.colorBottomRight);
    batch.end();
    spriteBatch.begin();
    
    // subclass
    drawContent(spriteBatch);
    
    // Modal panels draw their children after the background font, non-modal ones before it, so
    // modal children end up on top.
    if (!modal) {
      super.draw(spriteBatch, alpha);
    }
    
    // The alpha applies to the font and to anything drawn after it.
    spriteBatch.setColor(1, 1, 1, alpha);

    background.font.draw(spriteBatch, background.x, background.y, background.width, background.height);
    
    if (modal) {
      super.draw(spriteBatch, alpha);
    }
  }
  
  protected void drawContent(Batch spriteBatch) {
    
  }
  
  public final boolean isTopOfStack() {
    // Throws if the panel has no owner.
    return owner.current == this;
  }
}
