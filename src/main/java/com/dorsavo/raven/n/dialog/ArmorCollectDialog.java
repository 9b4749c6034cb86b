package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.tint.TintStack;

/**
 * Yes/No dialog that asks to collect armor and shows an armor icon between the question and the
 * buttons.
 */
public final class ArmorCollectDialog extends ConfirmDialog {
  
  private d armorIcon;
  private Hero hero;
  
  public ArmorCollectDialog(UiAssets gameContext, c skin, TintStack batch, Hero hero) {
    // The super constructor creates label, yesButton and noButton, so they exist before the rows
    // below use them.
    super(gameContext, skin, batch, 350, 320);
    this.hero = hero;
    
    armorIcon = new d((com.badlogic.gdx.graphics.g2d.m) gameContext.findSprites("ui/store/icons/icon").a(0));
    
    // buttons added by super
    label.a("Collect armor?");
    table.c();
    table.e(label).a(2).c(35);
    table.w();
    table.e(armorIcon).a(20).e().c(-60).e(-80);
    table.w();
    table.e(yesButton).f(20).c(0).e(5).h().l().k();
    table.e(noButton ).d(20).c(0 ).f(10).e(5).h().l().k();
  }
  
  @Override
  public void onYes() {
    // Ten crafted armors are consumed only when the hero can use the anvil; the dialog closes
    // either way.
    if (hero.canUseAnvil()) {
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
