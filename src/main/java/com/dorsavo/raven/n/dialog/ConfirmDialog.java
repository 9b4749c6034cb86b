/*
 * Base for two-button confirmation panels. The constructor builds a label and Yes/No buttons in a
 * table that fills the panel, and click listeners send the buttons to onYes and onNo. Those do
 * nothing here, so subclasses override them and must call close() themselves. All four widgets are
 * public, so after super's constructor returns a subclass may change the text, restyle the
 * buttons, or clear and refill the table.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

/**
 * A dialog for confirming a decision (Yes/No).
 * Labels can be updated and also subclassed.
 */
public class ConfirmDialog extends BasePanel {
  
  public Table table = new Table();
  public Label label;
  public TextButton yesButton;
  public TextButton noButton;
  
  public ConfirmDialog(UiAssets gameContext, Viewport skin, TintStack batch, float width, float height) {
    super(gameContext, skin, batch, width, height);
    
    table.setFillParent(true);
    
    Label.LabelStyle labelStyle =
        new Label.LabelStyle(gameContext.mediumFont, Color.WHITE);
    // Placeholder text that stays until setLabelText or a subclass replaces it.
    label = new Label("label1.text", labelStyle); 

    yesButton = new TextButton("Yes", gameContext.fatMediumBlueButton);
    noButton = new TextButton("No", gameContext.fatMediumBlueButton);
    // Must run after the label and both buttons exist, because it adds them to the table.
    layoutButtons();

    yesButton.addListener(new ClickListener() {
      public void clicked(InputEvent event, float dt, float y) {
        onYes();
      }
    });
    noButton.addListener( new ClickListener() {
      public void clicked(InputEvent event, float dt, float y) {
        onNo();
      }
    });

    addActor(table);
  }

  @Override
  public void onClose() {
    super.onClose();
  }

  public void layoutButtons() {
    // Clearing first lets subclasses call this again without the widgets being added twice.
    table.clear();
    table.add(label).colspan(2).padTop(35);
    table.row();
    table.add(yesButton).padRight(20).padTop(0).padBottom(5).bottom().expandY().expandX();
    // The label spans both columns, so each button gets one column in the second row; expandY with
    // bottom() pushes the buttons to the panel's lower edge.
    table.add(noButton ).padLeft(20).padTop(0 ).padRight(15).padBottom(5).bottom().expandY().expandX();
  }

  public final void setLabelText(String text) {
    label.setText(text);
  }

  @Override
  public void act(float dt) {
    super.act(dt);
  }
  
  
  // Override me in child if you care
  public void onYes() {
    
  }
  
  // Override me in child if you care
  public void onNo() {
    
  }

  @Override
  public void draw(Batch spriteBatch, float alpha) {
    super.draw(spriteBatch, alpha);
  }

}
