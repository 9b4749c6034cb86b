/*
 * Describes the stones at a node: a group number cycled through 0 to 5 and one colour per stone,
 * each 0 or 1. toggleGroup resizes the colour array to the group's size from the GroupLibrary, and
 * the count and lookup methods read that array.
 */
package com.dorsavo.raven.worldmap;

import com.dorsavo.spritecutter.GroupLibrary;

public final class StoneSetup
{
  public static final int STONE_COLORS = 2;
  public static final int STONE_GROUPS = 6;
  /**
   * One entry per stone; toggleColor keeps each value in 0 and 1.
   */
  public int[] colors = new int[0];
  public int group;
  
  public final void toggleGroup(GroupLibrary paramGroupLibrary)
  {
    int i = this.group + 1;
    this.group = i;
    i = this.group;
    // The group wraps from 5 back to 0.
    if (i >= 6) {
      this.group = 0;
    }
    // The new stone count is the size of the library entry at (0, group).
    int k = paramGroupLibrary.get(0, this.group).size();
    resizeColors(k);
  }
  
  /**
   * Keeps the first min(new, old) colours and fills the rest with 0; for example {1, 0, 1} resized
   * to 2 gives {1, 0}, and to 4 gives {1, 0, 1, 0}.
   */
  private void resizeColors(int paramInt)
  {
    int[] arrayOfInt = new int[paramInt];
    int i = 0;
    while (i < paramInt)
    {
      int j = i;
      int k = this.colors.length;
      if (j >= k) {
        break;
      }
      arrayOfInt[i] = this.colors[i];
      i++;
    }
    this.colors = arrayOfInt;
  }
  
  public final void toggleColor(int paramInt)
  {
    int i = paramInt;
    int k = this.colors.length;
    // Indexes at or past the end are ignored.
    if (i < k)
    {
      i = this.colors[paramInt] + 1;
      this.colors[paramInt] = i;
      i = this.colors[paramInt];
      int j = 2;
      // Cycles 0 to 1 and back to 0.
      if (i >= j) {
        this.colors[paramInt] = 0;
      }
    }
  }
  
  public final int countColor(int paramInt)
  {
    int i = 0;
    int j = 0;
    for (;;)
    {
      int k = this.colors.length;
      if (j >= k) {
        break;
      }
      k = this.colors[j];
      if (k == paramInt) {
        i++;
      }
      j++;
    }
    return i;
  }
  
  public final int countTotalStones()
  {
    return this.colors.length;
  }
  
  /**
   * Returns the position of the n-th (counting from 0) stone of the given colour, or -1 when there
   * are fewer; for example in {1, 0, 1}, colour 1 with n 1 gives 2.
   */
  public final int indexOfNthCol(int paramInt1, int paramInt2)
  {
    int i = 0;
    int j = 0;
    for (;;)
    {
      int k = this.colors.length;
      if (j >= k) {
        break;
      }
      k = this.colors[j];
      if (k == paramInt1)
      {
        if (i == paramInt2) {
          return j;
        }
        i++;
      }
      j++;
    }
    return -1;
  }
  
  public final void set(StoneSetup paramStoneSetup)
  {
    this.group = paramStoneSetup.group;
    // Copies the colours into a new array, so later changes to either setup do not affect the
    // other.
    this.colors = new int[paramStoneSetup.colors.length];
    for (int j = 0; j < this.colors.length; j++) {
      this.colors[j] = paramStoneSetup.colors[j];
    }
  }
  
  public final void clear()
  {
    this.group = 0;
    this.colors = new int[0];
  }
}
