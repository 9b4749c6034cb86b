/*
 * Panel of cheat buttons that change the hero's progress directly: completing map gates, granting
 * experience, skills, stars, stones and heroic completions, replacing the hero, or starting the
 * rating service. It builds on OkayDialog's label, table and yesButton, and adds the unlock
 * buttons only when settings.enableUnlockAll is set. Every time it is shown it grants four stones
 * to the stage of the selected gate, and its yesButton closes it.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.skills.upgrade.Skill;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.tint.TintStack;

/**
 * Dialog of debug and cheat actions.
 *
 */
public final class DebugMenu extends OkayDialog {
  
  private RavenGame ravenGame;
  private LevelScreen storeDialog;
  private UiAssets game;
  
  private TextButton unlockAllButton;
  private TextButton resetButton;
  private TextButton reviewButton;
  private TextButton massExpButton;
  private TextButton unlockHeroicButton;
  private TextButton unlockNearCapButton;
  private TextButton unlockSnowButton;
  private TextButton learnBasicsButton;

  public DebugMenu(UiAssets gameContext, Viewport skin, TintStack batch, RavenGame ravenGame, LevelScreen storeDialog) {
    super(gameContext, skin, batch, 700, 500);
    
    this.ravenGame = ravenGame;
    this.storeDialog = storeDialog;
    this.game = gameContext;
    
    Label.LabelStyle labelStyle =
        new Label.LabelStyle(game.smallFont, Color.WHITE);
    // The inherited label switches to the small font so it fits above the rows of buttons.
    label.setStyle(labelStyle);
    
    unlockAllButton = new TextButton("unlock all", game.largeBlueSmallButton);
    unlockAllButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        
        // Completes each gate on map 0 from index 0 up to TOTAL_NUMBER_OF_LEVELS against the
        // tutorial actor's nodes. Afterwards the nodes are disabled and the clouds settled once,
        // not per gate.
        for (int i = 0; i < Hero.TOTAL_NUMBER_OF_LEVELS; i++) {
          ravenGame.gamerState.completeGate(new Gate(0, i),
              storeDialog.tutorialActor.nodeController.nodes, true, true);
        }
        storeDialog.tutorialActor.disableNodes();
        storeDialog.tutorialActor.settleClouds();
      }
    });

    resetButton = new TextButton("Reset", game.largeBlueSmallButton);
    resetButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        // Replaces the hero with a fresh one (the constructor initialises it). Earlier references
        // to the old gamerState object keep the old state.
        ravenGame.gamerState = new Hero();
        // The app exits immediately after the new Hero is assigned.
        Gdx.app.exit();
      }
    });
    
    reviewButton = new TextButton("review", game.largeBlueSmallButton);
    reviewButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        ravenGame.ratingService.onStart();
      }
    });

    learnBasicsButton = new TextButton("learn basics", game.largeBlueSmallButton);
    learnBasicsButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        teachStartingSkills();
      }
    });

    massExpButton = new TextButton("mass exp", game.largeBlueSmallButton);
    massExpButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        // Adds 10000 experience in one call.
        ravenGame.gamerState.earnExp(10000L);
      }
    });

    unlockHeroicButton = new TextButton("unlock herioc", game.largeBlueSmallButton);
    unlockHeroicButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        
        // Stage 2 gets stones and three stars but no heroic flag. Stages 3 to 7 are also marked
        // heroic, with diamond counts of 1, 2, 3, 0 and 3.
        grantStoneCollections(2);
        ravenGame.gamerState.getStageState(2).bestStars = 3;
        grantStoneCollections(3);
        ravenGame.gamerState.getStageState(3).heroicCompleted = true;
        ravenGame.gamerState.getStageState(3).bestStars = 3;
        ravenGame.gamerState.getStageState(3).bestDiamonds = 1;
        
        grantStoneCollections(4);
        ravenGame.gamerState.getStageState(4).heroicCompleted = true;
        ravenGame.gamerState.getStageState(4).bestStars = 3;
        ravenGame.gamerState.getStageState(4).bestDiamonds = 2;

        grantStoneCollections(5);
        ravenGame.gamerState.getStageState(5).heroicCompleted = true;
        ravenGame.gamerState.getStageState(5).bestStars = 3;
        ravenGame.gamerState.getStageState(5).bestDiamonds = 3;
        
        grantStoneCollections(6);
        ravenGame.gamerState.getStageState(6).heroicCompleted = true;
        ravenGame.gamerState.getStageState(6).bestStars = 3;
        ravenGame.gamerState.getStageState(6).bestDiamonds = 0;
        
        grantStoneCollections(7);
        ravenGame.gamerState.getStageState(7).heroicCompleted = true;
        ravenGame.gamerState.getStageState(7).bestStars = 3;
        ravenGame.gamerState.getStageState(7).bestDiamonds = 3;

        // The loop then gives stages 0 to 34 stones and three stars, so stages 2 to 7 receive
        // their stones a second time.
        for (int i = 0; i < 35; i++) {
          grantStoneCollections(i);
          ravenGame.gamerState.getStageState(i).bestStars = 3;
        }
      }
    });
    
    unlockNearCapButton = new TextButton("unlk near2cap", game.largeBlueSmallButton);
    unlockNearCapButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        // Same as unlock all, but it stops at the smaller of TOTAL_NUMBER_OF_LEVELS and 33; for
        // example, gates 0 to 32 when there are at least 33 levels.
        for (int i = 0; i < Hero.TOTAL_NUMBER_OF_LEVELS && i < 33; i++) {
          ravenGame.gamerState.completeGate(new Gate(0, i),
              storeDialog.tutorialActor.nodeController.nodes, true, true);
        }
        storeDialog.tutorialActor.disableNodes();
        storeDialog.tutorialActor.settleClouds();
      }
    });
    
    unlockSnowButton = new TextButton("unlk2 snow", game.largeBlueSmallButton);
    unlockSnowButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float dt, float y) {
        
        // Grants 200000 experience and the basic skills, then gives stages 0 to 20 stones and
        // three stars and completes their gates.
        ravenGame.gamerState.earnExp(200000);
        teachStartingSkills();
        
        for (int i = 0; i < 21; i++) {
          grantStoneCollections(i);
          ravenGame.gamerState.getStageState(i).bestStars = 3;
          ravenGame.gamerState.completeGate(new Gate(0, i),
              storeDialog.tutorialActor.nodeController.nodes, true, true);
        }
        storeDialog.tutorialActor.disableNodes();
        storeDialog.tutorialActor.settleClouds();
      }
    });
    
    table.clear();
    table.add(label).colspan(2).padTop(30);
    table.row();
    // The table adds only what it is given, so when the setting is off the remaining cells in
    // these rows shift left into the empty columns.
    if (this.ravenGame.settings.enableUnlockAll) {
      table.add(unlockAllButton);
    }
    table.add(resetButton);
    table.add(learnBasicsButton);
    
    table.row();
    table.add(reviewButton);
    if (this.ravenGame.settings.enableUnlockAll) {
      table.add(massExpButton);
      table.add(unlockHeroicButton);
    }
    
    table.row();
    if (this.ravenGame.settings.enableUnlockAll) {
      table.add(unlockNearCapButton);
    }
    table.add(unlockSnowButton);
    
    table.row();
    // The close button sits alone in the last row, pushed to the bottom right by expand and
    // spanning two columns.
    table.add(yesButton).padRight(20).padBottom(20).right().bottom().expand().colspan(2);
    table.row();
  }
  
  /**
   * Adds stones with indices 0 through 3 to the given stage's collection.
   */
  private void grantStoneCollections(int stageIndex) {
    for (int i = 0; i < 4; i++) {
      ravenGame.gamerState.getStageState(stageIndex).stoneCollection.addStone(i);
    }
  }

  /**
   * Shared by the learn basics and unlock-to-snow buttons.
   */
  private void teachStartingSkills() {
    ravenGame.gamerState.teachSkill(Skill.FIRST_BASIC);
    ravenGame.gamerState.teachSkill(Skill.SECOND_BASIC);
    ravenGame.gamerState.teachSkill(Skill.THIRD_BASIC);
  }

  @Override
  public void onShow() {
    super.onShow();
    // Uses the selected gate's index as the stage index, so opening the menu repeatedly grants
    // those stones again each time.
    int current = ravenGame.gamerState.getSelectedGate().index;
    grantStoneCollections(current);
  }

  @Override
  public void onYes() {
    // Auto-close
    close();
  }

}
