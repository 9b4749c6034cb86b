/*
 * Holds an ordered list of triangles and hands them to NearestList by index as Timed entries. It
 * serializes as an int count followed by each triangle's own record, and reading rebuilds the list
 * from new triangles in stored order.
 */
package com.dorsavo.raven.path;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.NearestList;
import com.dorsavo.raven.level.Timed;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PathSet extends NearestList implements StreamSerializer {
   public int count = 0;
   public Array<Triangle> items = new Array();
   
   @Override
   public final Timed get(int i) {
      return this.items.get(i);
   }
   
   @Override
   public final int size() {
      return this.items.size;
   }
   
   @Override
   @SneakyThrows
   public final void write(DataOutputStream stream) {
      stream.writeInt(this.items.size);

      for(Triangle next : this.items) {
         next.write(stream);
      }
      
   }
   
   @Override
   @SneakyThrows
   public final void read(DataInputStream in) {
      int tris = in.readInt();
      // Clearing first makes a read replace earlier contents rather than append to them.
      this.items.clear();
      
      for(int i = 0; i < tris; ++i) {
         Triangle next = new Triangle();
         next.read(in);
         this.items.add(next);
      }
      
   }
}
