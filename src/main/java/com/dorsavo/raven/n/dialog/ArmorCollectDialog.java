/*
 * Yes/no dialog asking the player to collect armor, with an icon between the prompt and the
 * buttons. It reuses ConfirmDialog's label and buttons but clears and refills the table itself. On
 * Yes it consumes crafted armor ten times, only when the hero can use the anvil, and then closes
 * either way.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.tint.TintStack;

public final class ArmorCollectDialog extends ConfirmDialog {
  
  private Image armorIcon;
  private Hero hero;
  
  public ArmorCollectDialog(UiAssets gameContext, Viewport skin, TintStack batch, Hero hero) {
    super(gameContext, skin, batch, 350, 320);
    this.hero = hero;
    
    armorIcon = new Image((TextureRegion) gameContext.findSprites("ui/store/icons/icon").get(0));
    
    // buttons added by super
    label.setText("Collect armor?");
    table.clear();
    table.add(label).colspan(2).padTop(35);
    table.row();
    // Negative top and bottom padding pull the icon into the space of the label row and the button
    // row, so the 320-high panel fits all three rows.
    table.add(armorIcon).colspan(20).center().padTop(-60).padBottom(-80);
    table.row();
    table.add(yesButton).padRight(20).padTop(0).padBottom(5).bottom().expandY().expandX();
    table.add(noButton ).padLeft(20).padTop(0 ).padRight(10).padBottom(5).bottom().expandY().expandX();
  }
  
  @Override
  public void onYes() {
    if (hero.canUseAnvil()) {
      // A fixed ten calls are made, and each one consumes crafted armor once.
      for (int i = 0; i < 10; i++) {
        hero.consumeCraftedArmor();
      }
    }
    close();
  }

  @Override
  public void onNo() {
    close();
  }
}
