package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

/**
 * Informational dialog about platinum stars, with a single Okay button.
 */
public final class StarRewardDialog extends OkayDialog {
  public StarRewardDialog(
      UiAssets uiAssets, com.badlogic.gdx.utils.c.c viewport, TintStack tc) {
    super(uiAssets, viewport, tc, 470f, 260f);
    com.badlogic.gdx.f.a.b.d img = new com.badlogic.gdx.f.a.b.d(
        uiAssets.findSprite("ui/progress/starReward"));
    yesButton.a("Okay");

    label.a(new com.badlogic.gdx.f.a.b.e.a(
        uiAssets.smallFont, b_2.c));
    label.l();
    label.a("Platinum stars can be assigned to skills to boost their level.");
    table.c();
    table.e(img).d(16f).c(26f).e(-40f);
    table.e(label).d(10f).c(40f).a(300f).e(-20f);
    table.w();
    table.e(null);
    table.e(yesButton).f(20f).e(20f).i().h().j();
  }

  /**
   * Okay only dismisses the dialog; nothing is awarded or changed here.
   */
  @Override protected final void onYes() {
    close();
  }
}
