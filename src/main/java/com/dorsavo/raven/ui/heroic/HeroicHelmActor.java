/*
 * Draws a helm icon whose look follows the state field: a locked helm in state 0, the toggle plus
 * the helm over an eye backing in states 1 and 2 (state 2 adds the eyes and a pulsing additive eye
 * glow), and nothing in state 3. act advances the glow phase and fade and also drives the toggle,
 * which this actor positions, draws and acts on itself. updateState copies the toggle's effective
 * on flag into the state, choosing between 1 and 2.
 */
package com.dorsavo.raven.ui.heroic;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;

public final class HeroicHelmActor
  extends Group
{
  private Image lockedHelm;
  private Image dullHelm;
  /**
   * golden picks which of dullHelm and goldHelm is drawn in states 1 and 2.
   */
  private Image goldHelm;
  public boolean golden = false;
  // 0: locked, 1: heroic off, 2: heroic on, 3: inactive
  public int state = 0;
  public TimedTask primaryTask;
  public TimedTask secondaryTask;
  private Image eyeBacking;
  private Image eyes;
  private Image eyeGlow;
  public HeroicToggle toggle;
  /**
   * Angle in degrees that drives the eye-glow pulse; act keeps it in [0, 360).
   */
  public float glowPhase = 0.0F;
  /**
   * Fade factor in [0, 1] applied on top of the pulse; act raises it in state 2 and lowers it
   * otherwise.
   */
  public float glowAlpha = 0.0F;
  
  public HeroicHelmActor(UiAssets paramUiAssets)
  {
    this.lockedHelm = new Image(paramUiAssets.findSprite("ui/heroic/lockedHelm"));
    this.dullHelm = new Image(paramUiAssets.findSprite("ui/heroic/dullHelm"));
    this.goldHelm = new Image(paramUiAssets.findSprite("ui/heroic/goldHelm"));
    this.eyeBacking = new Image(paramUiAssets.findSprite("ui/heroic/eyeBacking"));
    this.eyes = new Image(paramUiAssets.findSprite("ui/heroic/eyes"));
    this.eyeGlow = new Image(paramUiAssets.findSprite("ui/heroic/eyeGlow"));
    this.toggle = new HeroicToggle(paramUiAssets);
    this.primaryTask = paramUiAssets.effects.toggleClick;
    this.secondaryTask = paramUiAssets.effects.enableHeroic;
    // The width comes from the toggle sprite and the height is fixed at 130.
    setSize(this.toggle.getWidth(), 130.0F);
  }
  
  /**
   * Exactly one look is shown: true shows the knob and backing, false shows only the disabled
   * overlay.
   */
  public final void setToggled(boolean paramBoolean)
  {
    HeroicToggle localHeroicToggle = this.toggle;
    localHeroicToggle.knob.setVisible(paramBoolean);
    localHeroicToggle.backing.setVisible(paramBoolean);
    localHeroicToggle.disabled.setVisible(!paramBoolean);
  }
  
  public final boolean isLocked()
  {
    return this.state == 0;
  }
  
  /**
   * Reads isEffectivelyOn, so a toggle still waiting for the slide to end already counts; this
   * always leaves the locked (0) and inactive (3) states.
   */
  public final void updateState()
  {
    this.state = this.toggle.isEffectivelyOn() ? 2 : 1;
  }
  
  public final boolean isActive()
  {
    // True only in states 1 and 2 while the toggle is effectively on, so a locked or inactive helm
    // is never active whatever the toggle says.
    return (this.state != 0) && (this.state != 3) && (this.toggle.isEffectivelyOn());
  }
  
  private Image getCurrentHelmSprite()
  {
    return this.golden ? this.goldHelm : this.dullHelm;
  }
  
  private void drawHelmPart(Batch paramBatch, Image paramd, float paramFloat)
  {
    drawPartAt(paramBatch, paramd, paramFloat, 0.0F);
  }
  
  private void drawPartAt(Batch paramBatch, Image paramd, float paramFloat, float paramOffsetY)
  {
    // Every part is placed 10 left of and 50 above this actor's origin, plus the extra vertical
    // offset.
    paramd.setPosition(getX() - 10.0F, getY() + 50.0F + paramOffsetY);
    paramd.draw(paramBatch, paramFloat);
  }
  
  private void drawToggle(Batch paramBatch, float paramFloat)
  {
    // The toggle's position adds the parent's position to this actor's own.
    this.toggle.setPosition(getX() + getParent().getX(), getY() + getParent().getY());
    this.toggle.draw(paramBatch, paramFloat);
  }
  
  @Override
  public final void draw(Batch paramBatch, float paramFloat)
  {
    if (this.state == 0)
    {
      // The locked helm sits 20 lower than the other parts, at y + 30 instead of y + 50.
      drawPartAt(paramBatch, this.lockedHelm, paramFloat, -20.0F);
    }
    else if (this.state == 1)
    {
      drawToggle(paramBatch, paramFloat);
      // The eye backing is drawn first so the helm sprite covers its edges.
      drawHelmPart(paramBatch, this.eyeBacking, paramFloat);
      drawHelmPart(paramBatch, getCurrentHelmSprite(), paramFloat);
    }
    else if (this.state == 2)
    {
      drawToggle(paramBatch, paramFloat);
      drawHelmPart(paramBatch, this.eyeBacking, paramFloat);
      drawHelmPart(paramBatch, this.eyes, paramFloat);
      drawHelmPart(paramBatch, getCurrentHelmSprite(), paramFloat);
      // Additive blending is switched on only around the glow and switched off again before any
      // other draw.
      SpriteDrawing.beginAdditive(paramBatch);
      // Glow alpha is half of glowAlpha, scaled by (1 - MathUtils.cosDeg(glowPhase)), so it pulses with
      // glowPhase and fades in and out with glowAlpha.
      this.eyeGlow.setColor(1.0F, 1.0F, 1.0F, (1.0F - MathUtils.cosDeg(this.glowPhase)) * 0.5F * this.glowAlpha);
      // With glowAlpha 1, phase 0 gives alpha 0 and phase 180 gives alpha 1; with glowAlpha 0.5
      // the peak is 0.5.
      drawHelmPart(paramBatch, this.eyeGlow, paramFloat);
      SpriteDrawing.endAdditive(paramBatch);
    }
    else if (this.state == 3)
    {
      // nothing is drawn while inactive
    }
  }
  
  @Override
  public final void act(float paramFloat)
  {
    super.act(paramFloat);
    // In state 3 neither the glow timers nor the toggle advance, so both resume where they
    // stopped.
    if (this.state != 3)
    {
      // At 160 degrees per second one full pulse takes 360 / 160 = 2.25 s.
      this.glowPhase += 160.0F * paramFloat;
      // A loop rather than a single subtraction keeps the phase below 360 even after a very long
      // frame.
      while (this.glowPhase >= 360.0F) {
        this.glowPhase -= 360.0F;
      }
      if (this.state == 2)
      {
        // The fade rises at 1 per second, so the glow reaches full strength one second after
        // entering state 2.
        this.glowAlpha += paramFloat;
        if (this.glowAlpha > 1.0F) {
          this.glowAlpha = 1.0F;
        }
      }
      else
      {
        this.glowAlpha -= paramFloat;
        if (this.glowAlpha < 0.0F)
        {
          this.glowAlpha = 0.0F;
          // Resetting the phase once fully faded makes the next fade-in start at phase 0, where
          // the pulse is dark.
          this.glowPhase = 0.0F;
        }
      }
      this.toggle.act(paramFloat);
    }
  }
}
