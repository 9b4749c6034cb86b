/*
 * Holds a cool and a warm set of four corner colors and writes a blend of them into a LabelStyle's
 * gradient corners. The constructor copies the palettes into the from and to arrays, blends at 0
 * and applies, so the target starts with the cool colors. Later, blend(x) followed by apply()
 * updates the target; blend alone changes only the working colors.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.dorsavo.widgets.LabelStyle;

/**
 * Blends a four-color gradient between a cool and a warm palette and applies
 * it to a style.
 */
public final class GradientPalette {
  
  public static final Color[] COOL_PALETTE = 
    new Color[] {
      new Color(0.1f, 0.1f, 0.1f, 1),
      new Color(0, 0, 0.25f, 1),
      new Color(0.1f, 0.1f, 0.45f, 1),
      new Color(0.1f, 0.1f, 0.1f, 1)
  };
  
  public static final Color[] WARM_PALETTE = 
    new Color[] {
      new Color(0.25f, 0.04f, 0.04f, 1),
      new Color(0.45f, 0, 0, 1),
      new Color(0.75f, 0.1f, 0.1f, 1),
      new Color(0.25f, 0.04f, 0.04f, 1)
  };
  
  // -------------------------------------------------------------- Instance state

  
  float progress;
  
  private Color[] fromColors = new Color[4];
  private Color[] toColors = new Color[4];
  private Color[] currentColors = new Color[4];
  boolean changed = false;
  float smoothing = 0.5f;
  
  private LabelStyle target;
  
  /**
   * Construct a blender between two palettes of four colors.
   * @param toModify style that receives the blended colors
   */
  public GradientPalette(LabelStyle toModify) {
    target = toModify;
    
    for (int i = 0; i < 4; i++) {
      fromColors[i] = new Color();
      toColors[i] = new Color();
      currentColors[i] = new Color();
    }
    
    initColors();
    blend(0); // cool
    apply();
  }
  
  // -------------------------------------------------------------- Public
  
  
  private void initColors() {
    for (int i = 0; i < 4; i++) {
      fromColors[i].set(COOL_PALETTE[i]);
      toColors[i].set(WARM_PALETTE[i]);
    }
  }

  // usually x is [0:1]
  final void blend(float x) {
    for (int i = 0; i < 4; i++) {
      currentColors[i].set(fromColors[i]);
      // Each corner restarts from the cool color before the lerp, so repeated calls do not
      // compound. For example, x = 0.5 blends the second corner (0, 0, 0.25) with (0.45, 0, 0)
      // into (0.225, 0, 0.125).
      currentColors[i].lerp(toColors[i], x);
    }
  }
  
  public final void apply() {
    applyTo(target, currentColors);
  }
  
  public final float getProgress() {
    // Divides by smoothing, which starts at 0.5, so a progress of 0.25 reports 0.5.
    return progress / smoothing;
  }
  
  public static void applyTo(LabelStyle toModify, Color[] computedPalette) {
    // Palette index 2 goes to the bottom-right corner and index 3 to the top-right corner.
    toModify.colorBottomLeft.set(computedPalette[0]);
    toModify.colorTopLeft.set(computedPalette[1]);
    toModify.colorBottomRight.set(computedPalette[2]);
    toModify.colorTopRight.set(computedPalette[3]);
  }
}
