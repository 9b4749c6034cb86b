/*
 * Loads an animation from an internal file through BinaryFileIO. It then logs an error for each
 * mesh that has vertices but whose frame at the same index is missing or has no points.
 */
package com.dorsavo.anim;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.dorsavo.io.BinaryFileIO;

public final class AnimationLoader {

	public static Animation load(final String name) {
		Animation animation = new Animation();
		FileHandle file = Gdx.files.internal(name);
		new BinaryFileIO();
		BinaryFileIO.read(file, animation);
		for (int i = 0; i < animation.meshes.getMeshCount(); i++) {
			Mesh mesh = animation.meshes.getMesh(i);
			Frame frame = animation.frames.getFrame(i);
			// getFrame returns null past the end of the frame list, so having fewer frames than
			// meshes is logged here rather than thrown.
			if (mesh.vertices.size() != 0 && (frame == null || frame.getPointCount() == 0)) {
				Gdx.app.log("ERROR!!! ", "There is no stabline for frame: " + i + " of " + name);
			}
		}
		return animation;
	}
	
}
