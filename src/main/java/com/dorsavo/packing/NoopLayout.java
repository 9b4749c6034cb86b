package com.dorsavo.packing;

import com.badlogic.gdx.f.a.c.g;

/**
 * Every interface method is final and returns zero or does nothing, so subclasses cannot change
 * them.
 */
public abstract class NoopLayout implements g
{
  @Override
  public final float a() { return 0; }
  @Override
  public final void b() { }
  @Override
  public final float c() { return 0; }
  @Override
  public final void d() { }
  @Override
  public final float e() { return 0; }
  @Override
  public final float f() { return 0; }
  @Override
  public final float g() { return 0; }
  @Override
  public final float h() { return 0; }
}
