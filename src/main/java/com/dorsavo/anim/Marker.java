/*
 * Streams a position and an int index as two floats followed by the int.
 */
package com.dorsavo.anim;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.io.StreamSerializer;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/***
 * 
 * Use as a track-able extra point on an animation 
 * 
 *
 */
public final class Marker implements StreamSerializer {
	
	public Vector2 position;
	
	public int index;
	
	public Marker() {
		this.position = new Vector2();
		this.index = 0;
	}

	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		output.writeFloat(position.x);
		output.writeFloat(position.y);
		output.writeInt(index);
	}

	@Override
	@SneakyThrows
	public void read(DataInputStream input) {
		// Java evaluates arguments left to right, so the first float read becomes x and the second
		// y, matching write.
		position.set(input.readFloat(), input.readFloat());
		index = input.readInt();
	}
	
}
