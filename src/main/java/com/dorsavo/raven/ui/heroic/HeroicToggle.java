/*
 * A two-position switch whose knob slides between x 6 and x 37 over 0.2 s, or snaps there when
 * flipped without animation. toggle flips the on flag, but a toggle asked for while a slide is
 * running is stored in pendingToggle and started as an animated flip by act once the slide ends.
 * isEffectivelyOn reports the state after that pending flip, and requestState uses it to reach a
 * wanted state either by cancelling the pending flip or by flipping at once.
 */
package com.dorsavo.raven.ui.heroic;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;

public final class HeroicToggle
  extends Group
{
  private boolean on = false;
  private boolean animating = false;
  /**
   * Seconds into the current slide, clamped to 0.2 when the slide ends.
   */
  private float elapsed;
  Image backing;
  Image knob;
  Image disabled;
  
  public HeroicToggle(UiAssets paramUiAssets)
  {
    this.backing = new Image(paramUiAssets.findSprite("ui/heroic/toggleBacking"));
    this.knob = new Image(paramUiAssets.findSprite("ui/heroic/toggleKnob"));
    this.disabled = new Image(paramUiAssets.findSprite("ui/heroic/toggleDisabled"));
    // The disabled overlay sits 2 left of the backing and the knob rests 6 in and 4 up in its off
    // position.
    this.disabled.setPosition(-2.0F, 0.0F);
    this.knob.setPosition(6.0F, 4.0F);
    addActor(this.backing);
    addActor(this.knob);
    addActor(this.disabled);
    setSize(this.backing.getWidth(), this.backing.getHeight());
  }
  
  /**
   * Set by toggle while a slide runs; it makes isEffectivelyOn report the opposite of on.
   */
  private boolean pendingToggle = false;
  
  @Override
  public final void act(float paramFloat)
  {
    super.act(paramFloat);
    if (this.animating)
    {
      this.elapsed += paramFloat;
      // Clamping to exactly 0.2 makes the last frame place the knob at its end position.
      if (this.elapsed >= 0.2F)
      {
        this.animating = false;
        this.elapsed = 0.2F;
      }
      // Slide progress in [0, 1]: for example 0.1 s in gives 0.5.
      float f1 = this.elapsed / 0.2F;
      if (this.on) {
        // The knob travels 31 units, from x 6 at progress 0 to x 37 at progress 1; the off branch
        // runs the same path backwards.
        this.knob.setPosition(Easing.easeInSine(f1) * 31.0F + 6.0F, 4.0F);
      } else {
        this.knob.setPosition((1.0F - Easing.easeInSine(f1)) * 31.0F + 6.0F, 4.0F);
      }
    }
    else if (this.on)
    {
      // Without a slide the knob is pinned to its end position each frame, which is how a flip
      // made by toggle(true) takes effect.
      this.knob.setPosition(37.0F, 4.0F);
    }
    else
    {
      this.knob.setPosition(6.0F, 4.0F);
    }
    // a toggle requested during the slide runs once it ends
    if ((this.pendingToggle) && (!this.animating))
    {
      toggle(false);
      this.pendingToggle = false;
    }
  }
  
  public final void requestState(boolean paramBoolean)
  {
    // Does nothing when the effective state already matches.
    if (isEffectivelyOn() != paramBoolean) {
      // A pending flip would produce the opposite of the wanted state, so dropping it leaves the
      // current on value, which is the wanted one.
      if (this.pendingToggle) {
        this.pendingToggle = false;
      } else {
        // Flips without animation; if a slide is running, toggle stores it as pending instead.
        toggle(true);
      }
    }
  }
  
  public final boolean isEffectivelyOn()
  {
    // For example on true with a pending flip gives false, the state the toggle will settle in.
    return this.on ^ this.pendingToggle;
  }
  
  public final void toggle(boolean paramBoolean)
  {
    // A flip during a slide is only recorded; a further call while one is pending leaves it
    // pending.
    if (this.animating)
    {
      this.pendingToggle = true;
      return;
    }
    // false means animate, true means flip instantly with the knob snapping on the next act.
    if (!paramBoolean) {
      this.animating = true;
    }
    this.on = (this.on ? false : true);
    this.elapsed = 0.0F;
  }
}
