/*
 * Samples one frame at a segment position held in frame and offset, and writes the result into a
 * reused Anchor.
 */
package com.dorsavo.anim;

import com.badlogic.gdx.math.Vector2;

public final class Cursor {

	public int currentIndex;

	public FrameList frames;

	public Anchor state;

	public int frame;

	public float offset;

	public float time;

	private Vector2 pointA;

	private Vector2 pointB;
	
	public Cursor(FrameList frames) {
		this.pointA = new Vector2();
		this.pointB = new Vector2();
		this.frames = frames;
		this.state = new Anchor();
	}

	/**
	 * frame picks the segment and offset the fraction along it, and both must be set before the
	 * call. index must name an existing frame, since getFrame returns null past the end.
	 */
	public void setIndex(int index) {
		int frame = this.frame;
		float value = this.offset;
		Anchor state = this.state;
		Frame targetFrame = frames.getFrame(index);
		targetFrame.interpolate(frame, value, pointA);
		targetFrame.interpolateSmooth(frame, value, pointB);
		state.posX = pointA.x;
		state.posY = pointA.y;
		// posZ is pointB.angle() offset by -180.
		state.posZ = pointB.angle() - 180.0f;
		// Visibility comes from the flag at the segment index, so the frame needs at least frame+1
		// flags.
		state.visible = targetFrame.isFlagged(frame);
		currentIndex = index;
	}
	
}
