/*
 * A group holding two share buttons above a chest that slides out with an eased animation. Each
 * button click sends a platform request and marks the share as tapped; act then waits until the
 * share state reports an outstanding reward and, once more than a second has passed, grants it a
 * single time, hides the panel and opens the shop. The showing flag drives openProgress, eased
 * into openAmount, and layoutButtons turns openAmount into button and chest positions. draw layers
 * the buttons' shadow regions, their tinted glows, the buttons, and then the chest with its glows
 * on top.
 */
package com.dorsavo.raven.ui.reward;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.reward.RewardEntry;
import com.dorsavo.raven.item.LevelScreen;

public final class SharePanel
  extends Group
{
  private UiAssets assets;
  /**
   * Eased form of openProgress, used for positions and glow alpha.
   */
  public float openAmount = 0.0F;
  /**
   * Linear open progress in [0, 1].
   */
  public float openProgress = 0.0F;
  /**
   * Seconds counted only while the share state reports a reward outstanding.
   */
  private float rewardTimer = 0.0F;
  public boolean showing;
  private GlowButton facebookButton;
  private GlowButton twitterButton;
  private ChestAssets chestAssets;
  private LevelScreen levelScreen;
  public RavenGame game;
  
  public SharePanel(UiAssets paramUiAssets, RavenGame paramRavenGame, LevelScreen paramLevelScreen)
  {
    this.assets = paramUiAssets;
    this.game = paramRavenGame;
    this.levelScreen = paramLevelScreen;
    this.facebookButton = createButton(this.assets.findSprite("ui/share/facebook"));
    this.facebookButton.addListener(new ClickListener()
    {
      @Override
      public final void clicked(InputEvent paramEvent, float paramFloat, float y)
      {
        SharePanel.this.game.platform.onMessage("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
        // Marking the share as tapped is what the reward check in act later depends on.
        SharePanel.this.game.gamerState.getShareState().setShareTapped(true);
      }
    });
    this.twitterButton = createButton(this.assets.findSprite("ui/share/twitter"));
    this.twitterButton.addListener(new ClickListener()
    {
      @Override
      public final void clicked(InputEvent paramEvent, float paramFloat, float y)
      {
        SharePanel.this.game.platform.onEvent("https://play.google.com/store/apps/details?id=YOUR_APP_ID", "YourText");
        SharePanel.this.game.gamerState.getShareState().setShareTapped(true);
      }
    });
    this.chestAssets = new ChestAssets(this.assets);
    // layoutButtons needs chestAssets, so it is created first.
    layoutButtons();
    addActor(this.facebookButton);
    addActor(this.twitterButton);
    // The panel starts showing with both button glows on, so it opens from its first act.
    this.showing = true;
    this.facebookButton.glowEnabled = true;
    this.twitterButton.glowEnabled = true;
  }
  
  private void layoutButtons()
  {
    // At openAmount 0 the first button sits at (0, 64) and the second at (0, 0); at 1 they move to
    // (-8, 96) and (-8, -32), spreading apart by 32 each.
    this.facebookButton.setPosition(-this.openAmount * 8.0F, 64.0F + this.openAmount * 32.0F);
    this.twitterButton.setPosition(-this.openAmount * 8.0F, 0.0F - this.openAmount * 32.0F);
    ChestAssets localChestAssets = this.chestAssets;
    // The chest slides from x 112 when closed to x 32 when fully open, at a fixed y of 68.
    localChestAssets.glowX = (1.0F - this.openAmount) * 80.0F + 32.0F;
    localChestAssets.glowY = 68.0F;
  }
  
  private GlowButton createButton(TextureAtlas.AtlasRegion paramIcon)
  {
    GlowButton localGlowButton = new GlowButton(paramIcon, this.assets.findSprite("ui/share/dropShadow"), this.assets.findSprite("ui/share/dropGlow"), this.assets.findSprite("ui/share/starGlow"));
    return localGlowButton;
  }
  
  @Override
  public final void act(float paramFloat)
  {
    super.act(paramFloat);
    if (this.game.gamerState.getShareState().rewardOustanding())
    {
      this.rewardTimer += paramFloat;
      // The isRewardGiven check makes the grant happen once even though the timer keeps running.
      if ((this.rewardTimer > 1.0F) && (!this.game.gamerState.getShareState().isRewardGiven()))
      {
        this.game.gamerState.getShareState().setRewardGiven(true);
        this.game.gamerState.getShareState().setPromoActive(false);
        this.showing = false;
        // The reward entry is built with the text "Thanks!" and the amount 35.
        this.game.gamerState.getRewards().addReward(new RewardEntry("Thanks!", 35));
        this.levelScreen.showShop();
      }
    }
    // limit the step to 1/30 s
    if (paramFloat > 0.033333335F) {
      paramFloat = 0.033333335F;
    }
    boolean changed;
    if (this.showing)
    {
      // At 2 per second opening or closing takes 0.5 s.
      if (this.openProgress < 1.0F)
      {
        this.openProgress += 2.0F * paramFloat;
        if (this.openProgress > 1.0F) {
          this.openProgress = 1.0F;
        }
      }
      // While showing, the update runs even when fully open, so the pulse keeps advancing.
      changed = true;
    }
    else if (this.openProgress != 0.0F)
    {
      this.openProgress -= 2.0F * paramFloat;
      if (this.openProgress < 0.0F) {
        this.openProgress = 0.0F;
      }
      changed = true;
    }
    else
    {
      // Once fully closed and hidden, nothing is updated and the last layout stays.
      changed = false;
    }
    if (changed)
    {
      // The pulse advances only on updating frames, by 10 per clamped second.
      this.openAmount = Easing.easeInSine(this.openProgress);
      this.chestAssets.pulse += 10.0F * paramFloat;
      layoutButtons();
    }
  }
  
  @Override
  public final void draw(Batch paramBatch, float paramFloat)
  {
    // The buttons' shadow regions are drawn first, under everything else.
    this.facebookButton.drawChest(paramBatch, getX(), getY());
    this.twitterButton.drawChest(paramBatch, getX(), getY());
    if (this.openAmount != 0.0F)
    {
      SpriteDrawing.beginAdditive(paramBatch);
      // The glows are tinted yellow and fade in with openAmount, and are skipped when it is 0.
      paramBatch.setColor(1.0F, 1.0F, 0.4F, this.openAmount);
      this.facebookButton.drawGlow(paramBatch, getX(), getY());
      this.twitterButton.drawGlow(paramBatch, getX(), getY());
      // The batch colour is reset to white so the children drawn next are not tinted.
      paramBatch.setColor(Color.WHITE);
      SpriteDrawing.endAdditive(paramBatch);
    }
    // Draws the two buttons, the children of this group.
    super.draw(paramBatch, paramFloat);
    // The chest layer is drawn only while the panel is not fully closed.
    if (this.openProgress != 0.0F)
    {
      ChestAssets localChestAssets = this.chestAssets;
      float f3 = getX();
      float f4 = getY();
      SpriteDrawing.beginAdditive(paramBatch);
      paramBatch.setColor(1.0F, 1.0F, 0.2F, 1.0F);
      // The chest glow is centred on the chest position with a yellow tint at full alpha.
      SpriteDrawing.drawCentered(paramBatch, localChestAssets.chestGlow, f3 + localChestAssets.glowX, f4 + localChestAssets.glowY, 1.0F, 1.0F);
      float f5 = localChestAssets.glowX + f3;
      float f6 = localChestAssets.glowY + f4;
      // The star glow is drawn at the same point, with the pulse counter as its last argument.
      SpriteDrawing.drawPackedTransformed(paramBatch, localChestAssets.starGlow, f5, f6, localChestAssets.pulse);
      paramBatch.setColor(Color.WHITE);
      SpriteDrawing.endAdditive(paramBatch);
      // The chest itself is drawn after additive blending ends, untinted and on top of both glows.
      SpriteDrawing.drawCentered(paramBatch, localChestAssets.chest, f3 + localChestAssets.glowX, f4 + localChestAssets.glowY, 1.0F, 1.0F);
    }
  }
}
