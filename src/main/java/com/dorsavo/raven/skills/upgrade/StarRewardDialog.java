/*
 * A single-button dialog that shows a star image beside a wrapped message about platinum stars and
 * closes when its button is pressed.
 */
package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.tint.TintStack;

public final class StarRewardDialog extends OkayDialog {
  public StarRewardDialog(
      UiAssets uiAssets, Viewport viewport, TintStack tc) {
    super(uiAssets, viewport, tc, 470f, 260f);
    Image img = new Image(
        uiAssets.findSprite("ui/progress/starReward"));
    yesButton.setText("Okay");

    label.setStyle(new Label.LabelStyle(
        uiAssets.smallFont, Color.WHITE));
    label.setWrap(true);
    label.setText("Platinum stars can be assigned to skills to boost their level.");
    // The base dialog's layout is cleared and rebuilt: image and label on the first row, then an
    // empty cell that pushes the button under the label; the negative bottom padding lets the rows
    // overlap.
    table.clear();
    table.add(img).padLeft(16f).padTop(26f).padBottom(-40f);
    table.add(label).padLeft(10f).padTop(40f).width(300f).padBottom(-20f);
    table.row();
    table.add();
    table.add(yesButton).padRight(20f).padBottom(20f).right().bottom().expand();
  }

  @Override public final void onYes() {
    close();
  }
}
