/*
 * Holds six spatial lists, one per layer, and serialises them in slot order: first the count, then
 * each slot's own data.
 */
package com.dorsavo.raven.entity2;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.spatial.SortedSpatialList;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SpriteBank implements StreamSerializer
{
   public Array<SortedSpatialList<TexSprite>> slots;
   
   public SpriteBank()
   {
      slots = new Array<>();
      for (int i = 0; i < 6; i++)
      {
         slots.add(new SortedSpatialList<TexSprite>(TexSprite.class));
      }
   }
   
   @Override
   @SneakyThrows
   public final void write(final DataOutputStream d)
   {
      d.writeInt(slots.size);
      for (final SortedSpatialList<TexSprite> slot : slots)
      {
         slot.write(d);
      }
   }
   
   @Override
   @SneakyThrows
   public final void read(DataInputStream d)
   {
      // Reads into the existing slots in place, so the stored count must not exceed the six slots
      // the constructor creates. Slots past the count keep their current contents. @SneakyThrows
      // lets IO exceptions escape unchecked.
      final int size = d.readInt();
      for (int i = 0; i < size; i++)
      {
         slots.get(i).read(d);
      }
   }
   
   public final SortedSpatialList<TexSprite> getSlot(final int i)
   {
      return slots.get(i);
   }
}
