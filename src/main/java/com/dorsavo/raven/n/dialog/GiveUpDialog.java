package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.tint.TintStack;

/**
 * Dialog for giving up a level in progress.  The stones collected in the
 * level are taken back.
 */
public final class GiveUpDialog extends ConfirmDialog {

  private RavenGame ravenGame;
  private LevelScreen levelScreen;
  
  public GiveUpDialog(UiAssets gameContext, Viewport skin, TintStack batch, RavenGame ravenGame, LevelScreen levelScreen) {
    super(gameContext, skin, batch, 340, 190);
    
    this.ravenGame = ravenGame;
    this.levelScreen = levelScreen;
    
    label.setText("Give up?");
    yesButton.setText("Yes");
    noButton.setText("No");
  }

  @Override
  public void act(float dt) {
    super.act(dt);
  }

  /**
   * The stats panel and this dialog close first. Then the stones are taken back, the world map is
   * set up, and the level is exited.
   */
  @Override
  public void onYes() {
    // Close stats and give up.
    levelScreen.statsPanel.close();
    close();
    // Takes back the stones collected in the current level.
    ravenGame.gamerState.takeStones(ravenGame.level);
    ravenGame.setupWorldMap(true);
    levelScreen.exitLevel();
  }

  @Override
  public void onNo() {
    close();
  }
}
