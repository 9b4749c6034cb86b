package com.dorsavo.anim;

import com.badlogic.gdx.math.m;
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
	
	public m position;
	
	public int index;
	
	public Marker() {
		this.position = new m();
		this.index = 0;
	}

	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		output.writeFloat(position.d);
		output.writeFloat(position.e);
		output.writeInt(index);
	}

	@Override
	@SneakyThrows
	public void read(DataInputStream input) {
		// Java evaluates arguments left to right, so the first float read becomes the first
		// argument.
		position.a(input.readFloat(), input.readFloat());
		index = input.readInt();
	}
	
}
