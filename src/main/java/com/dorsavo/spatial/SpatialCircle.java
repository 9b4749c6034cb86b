package com.dorsavo.spatial;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Order uses position.x only, so circles with equal x compare as 0 whatever their y or radius;
 * SortedSpatialList sorts and binary-searches on this.
 */
public class SpatialCircle implements Spatial, StreamSerializer, Comparable {
	
 
		public Vector2 position = new Vector2();
		public float radius;
		@Override
		public int compareTo(Object another) {
			SpatialCircle other = (SpatialCircle) another;
			return position.x > other.position.x ? 1 : position.x < other.position.x ? -1 : 0;
		}
		
		
		public SpatialCircle(){}
		/**
		 * The byte value is ignored and only picks this overload: x = 0, y = 0, radius 64.
		 */
		public SpatialCircle(byte initialize){
			position.x = 0;
			position.y = 0;
			radius = 64;
		}
		@Override
	 	public void write(DataOutputStream dos) {
			 
			// The field order x, y, radius must match read(): 12 bytes per circle.
			try {
				dos.writeFloat(position.x);
				dos.writeFloat(position.y);
				dos.writeFloat(radius);
			} catch (Throwable e) {
				throw rethrow(e); 
			}
			
		}
		@Override
		public void read(DataInputStream dis) {
			
			try {
				position.x = dis.readFloat();
				position.y = dis.readFloat();
				radius = dis.readFloat();
			} catch (Throwable e) {
				throw rethrow(e); 
			} 
		}

		/** Rethrows the given throwable unchanged, checked or not. */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// Never returns; the return type lets callers write "throw rethrow(e)" and pass
			// checked exceptions on undeclared.
			throw (T) thrown;
		}
}
