package com.dorsavo.raven.ui.heroic;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.e;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;

/**
 * Sliding switch. The knob sits at x 6 when off and x 37 when on, and a slide takes 0.2 s.
 */
public final class HeroicToggle
  extends e
{
  private boolean on = false;
  private boolean animating = false;
  private float elapsed;
  d backing;
  d knob;
  d disabled;
  
  public HeroicToggle(UiAssets paramUiAssets)
  {
    this.backing = new d(paramUiAssets.findSprite("ui/heroic/toggleBacking"));
    this.knob = new d(paramUiAssets.findSprite("ui/heroic/toggleKnob"));
    this.disabled = new d(paramUiAssets.findSprite("ui/heroic/toggleDisabled"));
    this.disabled.a(-2.0F, 0.0F);
    this.knob.a(6.0F, 4.0F);
    c(this.backing);
    c(this.knob);
    c(this.disabled);
    d(this.backing.f(), this.backing.j_3);
  }
  
  private boolean pendingToggle = false;
  
  @Override
  public final void a(float paramFloat)
  {
    super.a(paramFloat);
    if (this.animating)
    {
      this.elapsed += paramFloat;
      // Clamping elapsed to 0.2 makes the last slide frame land exactly on 37 or 6.
      if (this.elapsed >= 0.2F)
      {
        this.animating = false;
        this.elapsed = 0.2F;
      }
      // Example: 0.1 s into a slide gives f1 = 0.5.
      float f1 = this.elapsed / 0.2F;
      if (this.on) {
        this.knob.a(Easing.easeInSine(f1) * 31.0F + 6.0F, 4.0F);
      } else {
        this.knob.a((1.0F - Easing.easeInSine(f1)) * 31.0F + 6.0F, 4.0F);
      }
    }
    else if (this.on)
    {
      this.knob.a(37.0F, 4.0F);
    }
    else
    {
      this.knob.a(6.0F, 4.0F);
    }
    // a toggle requested during the slide runs once it ends
    if ((this.pendingToggle) && (!this.animating))
    {
      // The queued flip passes false, so it slides rather than jumping.
      toggle(false);
      this.pendingToggle = false;
    }
  }
  
  /**
   * Passes true, so the state changes at once and the knob snaps to the end position on the next
   * update.
   */
  public final void requestState(boolean paramBoolean)
  {
    if (this.on != paramBoolean) {
      toggle(true);
    }
  }
  
  public final boolean isEffectivelyOn()
  {
    // A queued flip counts, so callers see the state the switch will settle in.
    return this.on ^ this.pendingToggle;
  }
  
  public final void toggle(boolean paramBoolean)
  {
    // At most one flip is queued; a second request during the same slide leaves the single pending
    // flip as it is.
    if (this.animating)
    {
      this.pendingToggle = true;
      return;
    }
    // Only a false argument starts a slide.
    if (!paramBoolean) {
      this.animating = true;
    }
    this.on = (this.on ? false : true);
    this.elapsed = 0.0F;
  }
}
