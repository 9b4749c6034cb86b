/*
 * Ordered list of meshes, streamed as an int count followed by each mesh. Unlike FrameList.read,
 * read clears the list first, so reading replaces the meshes instead of appending.
 */
package com.dorsavo.anim;

import com.dorsavo.io.StreamSerializer;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class MeshSet implements StreamSerializer {

	public List<Mesh> meshes;
	
	public MeshSet() {
		this.meshes = new ArrayList<Mesh>();
	}

	public int getMeshCount() {
		return meshes.size();
	}
	
	/**
	 * Throws for an out-of-range index instead of returning null as FrameList.getFrame does.
	 */
	public Mesh getMesh(int index) {
		return meshes.get(index);
	}

	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		output.writeInt(meshes.size());
		for (int i = 0; i < meshes.size(); i++) {
			meshes.get(i).write(output);
		}
	}

	@Override
	@SneakyThrows
	public void read(DataInputStream input) {
		int count = input.readInt();
		meshes.clear();
		for (int i = 0; i < count; i++) {
			Mesh mesh = new Mesh();
			mesh.read(input);
			meshes.add(mesh);
		}
	}
	
}
