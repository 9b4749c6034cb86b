package com.dorsavo.raven.ui.reward;

import com.badlogic.gdx.f.a.b.a;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.l;

/**
 * Button whose drop shadow and glow are drawn by the owning panel through drawChest and drawGlow.
 */
public final class GlowButton
  extends a
{
  private float spin;
  private l.a dropShadow;
  private l.a dropGlow;
  private l.a starGlow;
  boolean glowEnabled;
  
  public GlowButton(l.a paramIcon, l.a paramDropShadow, l.a paramDropGlow, l.a paramStarGlow)
  {
    n localDrawable = new n(paramIcon);
    a.a_2 localStyle = new a.a_2(localDrawable, localDrawable, localDrawable);
    localStyle.i = 0.0F;
    localStyle.j = 0.0F;
    localStyle.g = 4.0F;
    localStyle.h = -4.0F;
    a(localStyle);
    d(p(), q());
    this.dropShadow = paramDropShadow;
    this.dropGlow = paramDropGlow;
    this.starGlow = paramStarGlow;
  }
  
  @Override
  public final void a(com.badlogic.gdx.graphics.g2d.a paramBatch, float paramFloat)
  {
    // When n() holds, c is called with o().g and o().h before the draw and with their negations
    // after, so the offset applies only during this draw.
    boolean bool = n();
    if (bool) {
      c(o().g, o().h);
    }
    super.a(paramBatch, paramFloat);
    if (bool) {
      c(-o().g, -o().h);
    }
  }
  
  @Override
  public final void a(float paramFloat)
  {
    super.a(paramFloat);
    // spin grows by 10 per second.
    this.spin += 10.0F * paramFloat;
  }
  
  public final void drawChest(com.badlogic.gdx.graphics.g2d.a paramBatch, float paramFloat1, float paramFloat2)
  {
    paramBatch.a(this.dropShadow, g_3 + paramFloat1 + o().i, h_3 + paramFloat2 + o().j);
  }
  
  public final void drawGlow(com.badlogic.gdx.graphics.g2d.a paramBatch, float paramFloat1, float paramFloat2)
  {
    // Nothing is drawn unless glowEnabled is set.
    if (this.glowEnabled)
    {
      l.a localRegion = this.dropGlow;
      // The glow takes o().g and o().h when n() holds and o().i and o().j otherwise.
      float f1 = paramFloat1 + g_3 + (n() ? o().g : o().i);
      float f2 = paramFloat2 + h_3;
      paramBatch.a(localRegion, f1, (n() ? o().h : o().j) + f2);
    }
  }
}
