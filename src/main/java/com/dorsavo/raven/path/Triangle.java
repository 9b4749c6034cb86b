/*
 * Stores a shape as a list of points, which setPoints lays out as three points 100 units apart on
 * one horizontal line. It serializes as a point count plus x,y float pairs and reports the first
 * point's x as its time.
 */
package com.dorsavo.raven.path;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.Timed;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Triangle implements StreamSerializer, Timed {
   public Array<Vector2> points = new Array();

   /**
    * Leaves points empty until read fills them; setPoints and getTime need points first.
    */
   public Triangle() {
   }

   public Triangle(float x, float y) {
      for(int i = 0; i < 3; ++i) {
         this.points.add(new Vector2());
      }

      this.setPoints(x, y);
   }

   public final void setPoints(float x, float y) {
      for(int i = 0; i < 3; ++i) {
         // Example: x 10 and y 5 give (10,5), (110,5), (210,5); three points must already exist.
         this.points.get(i).set((float)(i * 100) + x, y);
      }

   }

   @Override
   @SneakyThrows
   public final void write(DataOutputStream stream) {
      stream.writeInt(this.points.size);

      for(int i = 0; i < this.points.size; ++i) {
         stream.writeFloat(this.points.get(i).x);
         stream.writeFloat(this.points.get(i).y);
      }

   }

   @Override
   @SneakyThrows
   public final void read(DataInputStream in) {
      this.points.clear();
      int size = in.readInt();

      for(int i = 0; i < size; ++i) {
         // Java evaluates the two readFloat arguments left to right, matching write's x-then-y
         // order.
         this.points.add(new Vector2(in.readFloat(), in.readFloat()));
      }

   }

   @Override
   public final float getTime() {
      return this.points.get(0).x;
   }
}
