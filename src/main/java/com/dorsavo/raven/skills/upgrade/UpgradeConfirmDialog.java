package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;

public final class UpgradeConfirmDialog extends ConfirmDialog {
  SkillProgress skill;
  /**
   * Filled by SkillPanel before the dialog is shown. The cost text built in the constructor reads
   * this object while it is still freshly constructed, and that text is not rebuilt afterwards.
   */
  SkillProgress upgrade = new SkillProgress();
  private RavenGame screen;

  public UpgradeConfirmDialog(
      UiAssets uiAssets, com.badlogic.gdx.utils.c.c viewport, TintStack tc,
      RavenGame inGame) {
    super(uiAssets, viewport, tc, 540f, 280f);
    this.screen = inGame;
    table.c();
    table.e(label).a(2);
    table.w();
    table.e(new com.badlogic.gdx.f.a.b.d(
        uiAssets.findSprite("ui/progress/starIcon"))).i();
    table.e(new com.badlogic.gdx.f.a.b.e(
        "x" + upgrade.getUpgradeCost(),
        new com.badlogic.gdx.f.a.b.e.a(
            uiAssets.mediumFont, b_2.c)))
        .g().e(10f);
    table.w();
    table.e(yesButton).f(20f).c(20f);
    table.e(noButton).d(20f).c(20f);
  }

  @Override protected final void onYes() {
    // Assigns the star to skill, not to the preview copy in upgrade; skill must be set before this
    // runs.
    screen.gamerState.assignDiamondStar(skill);
    close();
  }

  @Override protected final void onNo() {
    close();
  }
}
