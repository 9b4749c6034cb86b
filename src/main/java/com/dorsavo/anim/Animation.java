/*
 * Bundles an animation's meshes, frames and per-mesh marker tracks, and streams them in a fixed
 * order: the mesh set, then the frame list, then a track count followed by each track's marker
 * count and markers. read expects exactly that order. If the track section fails, read keeps any
 * tracks it already read and pads the list with empty tracks up to the mesh count.
 */
package com.dorsavo.anim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Animation implements StreamSerializer {

	public FrameList frames;

	public Array<Array<Marker>> tracks;

	public MeshSet meshes;
	
	public Animation() {
		this.meshes = new MeshSet();
		this.frames = new FrameList();
		this.tracks = new Array<Array<Marker>>();
	}
	
	/**
	 * Appends empty tracks while tracks.size is below meshCount and never removes any, so existing
	 * markers are kept.
	 */
	public void ensureTracks(int meshCount) {
		while (tracks.size < meshCount) {
			tracks.add(new Array<Marker>());
		}
	}

	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		meshes.write(output);
		frames.write(output);
		
		// The track count comes first so read knows how many marker lists follow, and each list is
		// prefixed with its own size.
		output.writeInt(tracks.size);
		for (Array<Marker> track : tracks) {
			output.writeInt(track.size);
			for (Marker marker : track) {
				marker.write(output);
			}
		}
	}

	@Override
	public void read(DataInputStream input) {
		// FrameList.read appends without clearing, so new containers stop a second read from
		// stacking onto earlier frames.
		this.meshes = new MeshSet();
		this.frames = new FrameList();
		
		meshes.read(input);
		frames.read(input);
		
		// tracks is reused across reads, so it is emptied before refilling.
		tracks.clear();
		
		try {
			int trackCount = input.readInt();
			for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
				tracks.add(new Array<Marker>());
				int markerCount = input.readInt();
				for (int markerIndex = 0; markerIndex < markerCount; markerIndex++) {
					// Each marker is added before it is read, so get(markerIndex) addresses the
					// new one, and markers fill the track in stream order.
					tracks.get(trackIndex).add(new Marker());
					tracks.get(trackIndex).get(markerIndex).read(input);
				}
			}
		}
		catch (Exception ex) {
			// Any failure in the track section ends up here, such as a stream that ends right
			// after the frames. Tracks already read stay; for example, 1 track read with 3 meshes
			// gets 2 empty tracks added.
			Gdx.app.log("ERROR", "Failed to read extra points");
			ensureTracks(meshes.getMeshCount());
		}
	}
	
}
