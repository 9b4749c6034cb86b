/*
 * A positioned circle that carries sprite attributes for drawing. Only the spatial data, index,
 * rotation and depth are written and read. Region, alpha, scales and the light and additive flags
 * are runtime values that FreeTexManager.applyConfig fills in from the config chosen by index.
 */
package com.dorsavo.raven.entity2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.dorsavo.spatial.Spatial;
import com.dorsavo.spatial.SpatialCircle;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TexSprite extends SpatialCircle implements Pool.Poolable, Spatial
{
   public short index;
   public int   depth;
   public float rotation;
   public TextureRegion     region;
   public float alpha, scaleX, scaleY;
   public boolean light, additive;

   public TexSprite() {}

   public TexSprite(final short index)
   {
      this.index = index;
      position.set(0.0f, 0.0f);
   }

   /**
    * Copies only the persisted fields and the radius, so the rendering attributes keep their
    * defaults until a config is applied; copyTo makes a full copy.
    */
   public TexSprite(final TexSprite template)
   {
      position.set(template.position);
      index = template.index;
      depth = template.depth;
      rotation = template.rotation;
      radius = template.radius;
   }

   /**
    * Clears nothing, so a pooled sprite keeps its previous values until they are overwritten.
    */
   @Override
   public final void reset() {}

   @Override
   @SneakyThrows
   public final void write(final DataOutputStream d)
   {
      super.write(d);
      d.writeShort(index);
      d.writeFloat(rotation);
      d.writeInt(depth);
   }

   @Override
   @SneakyThrows
   public final void read(final DataInputStream d)
   {
      // Reads in the same order that write emits, after the base class's data.
      super.read(d);
      index = d.readShort();
      rotation = d.readFloat();
      depth = d.readInt();
   }

   public final void copyTo(final TexSprite target)
   {
      target.position.set(position);
      target.radius = radius;
      target.index = index;
      target.depth = depth;
      target.rotation = rotation;
      target.region = region;
      target.alpha = alpha;
      target.light = light;
      target.scaleX = scaleX;
      target.scaleY = scaleY;
      target.additive = additive;
   }
}
