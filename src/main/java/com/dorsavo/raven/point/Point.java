/*
 * A serializable 2D position whose x serves both as its time and as its sort key.
 */
package com.dorsavo.raven.point;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.Timed;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Point implements StreamSerializer, Timed, Comparable {
   public Vector2 position = new Vector2();

   @Override
   public final int compareTo(Object o) {
      Point other = (Point)o;
      // Compares by x only; points with the same x compare as equal.
      return Float.compare(this.position.x, other.position.x);
   }

   @Override
   @SneakyThrows
   public final void write(DataOutputStream stream) {
      // Both write and read use two floats, x first, then y.
      stream.writeFloat(this.position.x);
      stream.writeFloat(this.position.y);
   }

   @Override
   @SneakyThrows
   public final void read(DataInputStream in) {
      // Replaces the vector rather than updating it, so a vector taken earlier from getPosition
      // keeps its old values.
      this.position = new Vector2(in.readFloat(), in.readFloat());
   }

   public final Vector2 getPosition() {
      return this.position;
   }

   @Override
   public final float getTime() {
      return this.position.x;
   }
}
