/*
 * A button that uses one icon drawable for all three of its style states and shifts its whole
 * drawing by (4, -4) while pressed. Its owner calls drawChest and drawGlow itself to draw a
 * dropShadow region that stays put and a dropGlow region, enabled by glowEnabled, that follows the
 * pressed offset.
 */
package com.dorsavo.raven.ui.reward;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class GlowButton
  extends Button
{
  /**
   * Grows by 10 per second in act.
   */
  private float spin;
  private TextureAtlas.AtlasRegion dropShadow;
  private TextureAtlas.AtlasRegion dropGlow;
  private TextureAtlas.AtlasRegion starGlow;
  /**
   * Only when true does drawGlow draw anything.
   */
  boolean glowEnabled;
  
  public GlowButton(TextureAtlas.AtlasRegion paramIcon, TextureAtlas.AtlasRegion paramDropShadow, TextureAtlas.AtlasRegion paramDropGlow, TextureAtlas.AtlasRegion paramStarGlow)
  {
    TextureRegionDrawable localDrawable = new TextureRegionDrawable(paramIcon);
    // The same drawable is passed as the up, down and checked images, so pressing changes only the
    // position.
    Button.ButtonStyle localStyle = new Button.ButtonStyle(localDrawable, localDrawable, localDrawable);
    localStyle.unpressedOffsetX = 0.0F;
    localStyle.unpressedOffsetY = 0.0F;
    // Pressed drawing moves 4 right and 4 down.
    localStyle.pressedOffsetX = 4.0F;
    localStyle.pressedOffsetY = -4.0F;
    setStyle(localStyle);
    // Sizes the button to its preferred size, which comes from the icon drawable.
    setSize(getPrefWidth(), getPrefHeight());
    this.dropShadow = paramDropShadow;
    this.dropGlow = paramDropGlow;
    this.starGlow = paramStarGlow;
  }
  
  @Override
  public final void draw(Batch paramBatch, float paramFloat)
  {
    // When isPressed() holds, moveBy is called with the pressed offsets before the draw and with their negations
    // after, so the offset applies only during this draw.
    boolean bool = isPressed();
    if (bool) {
      moveBy(getStyle().pressedOffsetX, getStyle().pressedOffsetY);
    }
    super.draw(paramBatch, paramFloat);
    if (bool) {
      moveBy(-getStyle().pressedOffsetX, -getStyle().pressedOffsetY);
    }
  }
  
  @Override
  public final void act(float paramFloat)
  {
    super.act(paramFloat);
    this.spin += 10.0F * paramFloat;
  }
  
  public final void drawChest(Batch paramBatch, float paramFloat1, float paramFloat2)
  {
    // Adds the unpressed offsets (0, 0) whatever the press state, so this region does not move
    // when the button is pressed; the two extra arguments are the owner's position.
    paramBatch.draw(this.dropShadow, getX() + paramFloat1 + getStyle().unpressedOffsetX, getY() + paramFloat2 + getStyle().unpressedOffsetY);
  }
  
  public final void drawGlow(Batch paramBatch, float paramFloat1, float paramFloat2)
  {
    if (this.glowEnabled)
    {
      TextureAtlas.AtlasRegion localRegion = this.dropGlow;
      // The glow takes the pressed offsets when isPressed() holds and the unpressed offsets otherwise.
      float f1 = paramFloat1 + getX() + (isPressed() ? getStyle().pressedOffsetX : getStyle().unpressedOffsetX);
      float f2 = paramFloat2 + getY();
      paramBatch.draw(localRegion, f1, (isPressed() ? getStyle().pressedOffsetY : getStyle().unpressedOffsetY) + f2);
    }
  }
}
