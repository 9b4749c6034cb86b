/*
 * Ordered list of frames, streamed as an int count followed by each frame's own data.
 */
package com.dorsavo.anim;

import com.dorsavo.io.StreamSerializer;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FrameList implements StreamSerializer {

	public List<Frame> frames;
	
	public FrameList() {
		this.frames = new ArrayList<Frame>();
	}

	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		output.writeInt(frames.size());
		for (Frame frame : frames) {
			frame.write(output);
		}
	}

	@Override
	@SneakyThrows
	public void read(DataInputStream input) {
		// Appends rather than replaces, so reading into a used list keeps its earlier frames ahead
		// of the new ones.
		int count = input.readInt();
		for (int i = 0; i < count; i++) {
			Frame frame = new Frame();
			frame.read(input);
			frames.add(frame);
		}
	}
	
	/**
	 * Returns null instead of throwing for indices at or past the end; negative indices still
	 * reach frames.get.
	 */
	public Frame getFrame(int i) {
		return i >= frames.size() ? null : frames.get(i);
	}
	
}
