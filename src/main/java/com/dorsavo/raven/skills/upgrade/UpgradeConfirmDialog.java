/*
 * Asks the player to confirm one diamond star; SkillPanel fills skill, upgrade and the label
 * before showing it, and yes hands the original skill to the game state's assignDiamondStar and
 * then closes.
 */
package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.tint.TintStack;

public final class UpgradeConfirmDialog extends ConfirmDialog {
  SkillProgress skill;
  /**
   * The preview copy, reused for each showing and overwritten by copyFrom.
   */
  SkillProgress upgrade = new SkillProgress();
  private RavenGame screen;

  public UpgradeConfirmDialog(
      UiAssets uiAssets, Viewport viewport, TintStack tc,
      RavenGame inGame) {
    super(uiAssets, viewport, tc, 540f, 280f);
    this.screen = inGame;
    table.clear();
    table.add(label).colspan(2);
    table.row();
    table.add(new Image(
        uiAssets.findSprite("ui/progress/starIcon"))).right();
    // The cost text is read once, here, from a fresh SkillProgress, so it does not change after
    // later copyFrom calls into upgrade.
    table.add(new Label(
        "x" + upgrade.getUpgradeCost(),
        new Label.LabelStyle(
            uiAssets.mediumFont, Color.WHITE)))
        .left().padBottom(10f);
    table.row();
    table.add(yesButton).padRight(20f).padTop(20f);
    table.add(noButton).padLeft(20f).padTop(20f);
  }

  @Override public final void onYes() {
    // skill must be set before yes is pressed; it is the original record, not the upgrade copy.
    screen.gamerState.assignDiamondStar(skill);
    close();
  }

  @Override public final void onNo() {
    close();
  }
}
