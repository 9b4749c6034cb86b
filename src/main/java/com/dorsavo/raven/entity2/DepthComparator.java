/*
 * Orders sprites by ascending depth, so lower depths come first in a sorted bucket; equal depths
 * compare as 0.
 */
package com.dorsavo.raven.entity2;

import java.util.Comparator;

public final class DepthComparator implements Comparator
{
   @Override
   public final int compare(final Object o1, final Object o2)
   {
      final TexSprite t1 = (TexSprite) o1, t2 = (TexSprite) o2;
      return t1.depth == t2.depth ? 0 : t1.depth < t2.depth ? -1 : 1;
   }
}
