/*
 * Gives scene2d Drawable subclasses a fixed zero layout. Every padding and minimum-size getter
 * returns 0 and every matching setter ignores its argument, so a subclass only has to supply
 * drawing.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public abstract class NoopLayout implements Drawable
{
  /**
   * These methods are final, so a subclass cannot give itself padding or a minimum size, and any
   * layout that queries it gets zero.
   */
  @Override
  public final float getLeftWidth() { return 0; }
  @Override
  public final void setLeftWidth(float leftWidth) { }
  @Override
  public final float getRightWidth() { return 0; }
  @Override
  public final void setRightWidth(float rightWidth) { }
  @Override
  public final float getTopHeight() { return 0; }
  @Override
  public final float getBottomHeight() { return 0; }
  @Override
  public final float getMinWidth() { return 0; }
  @Override
  public final float getMinHeight() { return 0; }
  @Override
  public final void setTopHeight(float topHeight) { }
  @Override
  public final void setBottomHeight(float bottomHeight) { }
  @Override
  public final void setMinWidth(float minWidth) { }
  @Override
  public final void setMinHeight(float minHeight) { }
}
