package com.dorsavo.anim;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.io.StreamSerializer;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Animation implements StreamSerializer {

	public FrameList frames;

	public a_2<a_2<Marker>> tracks;

	public MeshSet meshes;
	
	public Animation() {
		this.meshes = new MeshSet();
		this.frames = new FrameList();
		this.tracks = new a_2<a_2<Marker>>();
	}
	
	/**
	 * Appends empty tracks while tracks.b is below meshCount and never removes any, so existing
	 * markers are kept.
	 */
	public void ensureTracks(int meshCount) {
		while (tracks.b < meshCount) {
			tracks.a(new a_2<Marker>());
		}
	}

	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		meshes.write(output);
		frames.write(output);
		
		output.writeInt(tracks.b);
		for (a_2<Marker> track : tracks) {
			output.writeInt(track.b);
			for (Marker marker : track) {
				marker.write(output);
			}
		}
	}

	@Override
	public void read(DataInputStream input) {
		// Fresh instances are needed because FrameList.read appends to its list rather than
		// replacing it.
		this.meshes = new MeshSet();
		this.frames = new FrameList();
		
		meshes.read(input);
		frames.read(input);
		
		tracks.d();
		
		// A stream that ends or breaks in the track section is not fatal: meshes and frames stay
		// loaded, and tracks are padded to one per mesh.
		try {
			int trackCount = input.readInt();
			for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
				tracks.a(new a_2<Marker>());
				int markerCount = input.readInt();
				for (int markerIndex = 0; markerIndex < markerCount; markerIndex++) {
					tracks.a(trackIndex).a(new Marker());
					tracks.a(trackIndex).a(markerIndex).read(input);
				}
			}
		}
		catch (Exception ex) {
			e_2.a.a("ERROR", "Failed to read extra points");
			ensureTracks(meshes.getMeshCount());
		}
	}
	
}
