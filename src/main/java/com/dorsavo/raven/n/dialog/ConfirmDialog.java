package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

/**
 * A dialog for confirming a decision (Yes/No).
 * Labels can be updated and also subclassed.
 */
public class ConfirmDialog extends BasePanel {
  
  /**
   * Public so that subclasses can add their own rows to the table and lay them out again.
   */
  public com.badlogic.gdx.f.a.b.l table = new com.badlogic.gdx.f.a.b.l();
  public com.badlogic.gdx.f.a.b.e label;
  public com.badlogic.gdx.f.a.b.m yesButton;
  public com.badlogic.gdx.f.a.b.m noButton;
  
  public ConfirmDialog(UiAssets gameContext, c skin, TintStack batch, float width, float height) {
    super(gameContext, skin, batch, width, height);
    
    table.af = true;
    
    com.badlogic.gdx.f.a.b.e.a labelStyle =
        new com.badlogic.gdx.f.a.b.e.a(gameContext.mediumFont, com.badlogic.gdx.graphics.b_2.c);
    label = new com.badlogic.gdx.f.a.b.e("label1.text", labelStyle); 

    yesButton = new com.badlogic.gdx.f.a.b.m("Yes", gameContext.fatMediumBlueButton);
    noButton = new com.badlogic.gdx.f.a.b.m("No", gameContext.fatMediumBlueButton);
    // Called from the constructor. A subclass override therefore runs before that subclass's own
    // fields are assigned.
    layoutButtons();

    // onYes and onNo do nothing here. Subclasses must close the dialog themselves.
    yesButton.a(new com.badlogic.gdx.f.a.c.e() {
      public void a(com.badlogic.gdx.f.a.f event, float dt) {
        onYes();
      }
    });
    noButton.a( new com.badlogic.gdx.f.a.c.e() {
      public void a(com.badlogic.gdx.f.a.f event, float dt) {
        onNo();
      }
    });

    // Adds the table to the panel only after the layout and the listeners are in place.
    c(table);
  }

  @Override
  public void onClose() {
    super.onClose();
  }

  public void layoutButtons() {
    table.c();
    table.e(label).a(2).c(35);
    table.w();
    table.e(yesButton).f(20).c(0).e(5).h().l().k();
    table.e(noButton ).d(20).c(0 ).f(15).e(5).h().l().k();
  }

  public final void setLabelText(String text) {
    label.a(text);
  }

  @Override
  public void a(float dt) {
    super.a(dt);
  }
  
  
  // Override me in child if you care
  public void onYes() {
    
  }
  
  // Override me in child if you care
  public void onNo() {
    
  }

  @Override
  public void a(a spriteBatch, float alpha) {
    super.a(spriteBatch, alpha);
  }

}
