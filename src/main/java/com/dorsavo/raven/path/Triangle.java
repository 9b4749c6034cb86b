package com.dorsavo.raven.path;

import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.Timed;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Triangle implements StreamSerializer, Timed {
   public a_2<m> points = new a_2();

   /**
    * Starts with no points; getTime and setPoints need the points that read or the other
    * constructor adds.
    */
   public Triangle() {
   }

   /**
    * Example: (10, 5) gives points (10,5), (110,5) and (210,5).
    */
   public Triangle(float x, float y) {
      for(int i = 0; i < 3; ++i) {
         this.points.a(new m());
      }

      this.setPoints(x, y);
   }

   /**
    * Requires at least three existing points; it only repositions them.
    */
   public final void setPoints(float x, float y) {
      for(int i = 0; i < 3; ++i) {
         this.points.a(i).a((float)(i * 100) + x, y);
      }

   }

   @Override
   @SneakyThrows
   public final void write(DataOutputStream stream) {
      // Record: an int point count, then x and y floats per point.
      stream.writeInt(this.points.b);

      for(int i = 0; i < this.points.b; ++i) {
         stream.writeFloat(this.points.a(i).d);
         stream.writeFloat(this.points.a(i).e);
      }

   }

   @Override
   @SneakyThrows
   public final void read(DataInputStream in) {
      // Cleared first, so the point count always equals the stored count.
      this.points.d();
      int size = in.readInt();

      for(int i = 0; i < size; ++i) {
         this.points.a(new m(in.readFloat(), in.readFloat()));
      }

   }

   @Override
   public final float getTime() {
      // The time is the first point's x, so at least one point is required.
      return this.points.a(0).d;
   }
}
