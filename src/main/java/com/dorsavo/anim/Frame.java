/*
 * Stores a polyline of points, one control point per segment and a flag list, and evaluates
 * positions and directions along the polyline. interpolate blends two neighbouring points
 * linearly. interpolateSmooth blends the unit directions from segment midpoints to control points,
 * so the direction changes gradually across segment borders. The static scratch vectors are shared
 * by every Frame and overwritten on each sampling call.
 */
package com.dorsavo.anim;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.io.StreamSerializer;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/***
 * 
 * One frame of an animation: a line of points that can be interpolated
 * along its segments, a control point per segment and a list of flags.
 * 
 */
public final class Frame implements StreamSerializer {

	public int tag;

	public float progress;

	public Vector2 firstPoint;

	public Vector2 secondPoint;

	public Vector2 controlPoint;

	public Vector2 tangent;

	/**
	 * Polyline vertices; segment i runs from points[i] to points[i+1].
	 */
	public List<Vector2> points;

	/**
	 * One per segment, read by sampleTangent at the same index; its size also marks the last
	 * segment in interpolateSmooth.
	 */
	public List<Vector2> controlPoints;

	public List<Boolean> flags;

	/**
	 * Hold the two neighbouring tangents in interpolateSmooth. They are static, so every Frame
	 * shares them.
	 */
	private static Vector2 scratchA = new Vector2();

	private static Vector2 scratchB = new Vector2();

	/**
	 * Used by sampleTangent for the midpoint and the direction it computes.
	 */
	public static Vector2 scratchMid = new Vector2();

	public static Vector2 scratchSeg = new Vector2();

	public Frame() {
		this.firstPoint = new Vector2();
		this.secondPoint = new Vector2();
		this.controlPoint = new Vector2();
		this.tangent = new Vector2();
		this.points = new ArrayList<Vector2>();
		this.controlPoints = new ArrayList<Vector2>();
		this.flags = new ArrayList<Boolean>();
	}

	/**
	 * Linear blend between points[index] and points[index+1]: progress 0 gives the first and 1 the
	 * second. For example, (0,0) to (4,2) at 0.25 gives (1,0.5). index+1 must be a valid point.
	 */
	public final void interpolate(int index, float progress, Vector2 target) {
		float inverse = 1.0f - progress;
		Vector2 lerp = points.get(index);
		Vector2 lerpB = points.get(index + 1);
		target.set(lerp.x * inverse + lerpB.x * progress, lerp.y * inverse + lerpB.y * progress);
	}

	/**
	 * Each segment's direction is taken at its midpoint, and the result equals that direction
	 * exactly at progress 0.5. Below 0.5 it blends from the previous segment, with weight
	 * 0.5+progress on this one; above 0.5 it blends toward the next, with weight progress-0.5. For
	 * example, index 2 at progress 0.25 gives 0.25 of segment 1's tangent plus 0.75 of segment
	 * 2's. The blend of unit vectors is not re-normalized.
	 */
	public final void interpolateSmooth(int index, float progress, Vector2 target) {
		float blendProgress;
		Vector2 lerp;
		Vector2 lerpB;
		if (progress < 0.5f) {
			if (index == 0) {  // beginning is different
				// The first segment has no previous one, so its first half uses its own tangent
				// unblended.
				sampleTangent(0, target);
			} else {
				sampleTangent(index - 1, scratchA);
				sampleTangent(index, scratchB);
				blendProgress = 0.5f + progress;
				lerp = scratchA;
				lerpB = scratchB;
				float inverse = 1.0f - blendProgress;
				float x = lerp.x * inverse + lerpB.x * blendProgress;
				float partY = inverse * lerp.y;
				target.set(x, blendProgress * lerpB.y + partY);
			}
		} else if (index == controlPoints.size() - 1) { // ending is different
			// The last segment, judged by control point count, has no next one, so its second half
			// keeps its own tangent.
			sampleTangent(controlPoints.size() - 1, target);
		} else {
			sampleTangent(index, scratchA);
			sampleTangent(index + 1, scratchB);
			blendProgress = progress - 0.5f;
			lerp = scratchA;
			lerpB = scratchB;
			float inverse = 1.0f - blendProgress;
			float x = lerp.x * inverse + lerpB.x * blendProgress;
			float partY = inverse * lerp.y;
			target.set(x, blendProgress * lerpB.y + partY);
		}
	}
	
	/**
	 * Unit vector from the segment midpoint to its control point. For example, points (0,0),(2,0)
	 * with control (1,3) give midpoint (1,0) and direction (0,1).
	 */
	private void sampleTangent(int index, Vector2 target) {
		this.interpolate(index, 0.5f, target);
		this.interpolate(index, 0.5f, scratchMid);
		scratchSeg.set(controlPoints.get(index));
		// sub and nor change scratchSeg in place, which is why the control point is copied there
		// instead of altering the stored vector. A control point lying on the midpoint yields
		// (0,0).
		target.set(scratchSeg.sub(scratchMid).nor());
	}

	public final Vector2 getPoint(int index) {
		return points.get(index);
	}

	public final Vector2 getControlPoint(int index) {
		return controlPoints.get(index);
	}
	
	public boolean isFlagged(int index) {
		return flags.get(index);
	}

	public int getPointCount() {
		return points.size();
	}
	
	public int getControlPointCount() {
		return controlPoints.size();
	}

	/**
	 * Layout is three int counts, then x,y floats for each point, x,y for each control point, and
	 * one boolean per flag; read mirrors it.
	 */
	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		output.writeInt(points.size());
		output.writeInt(controlPoints.size());
		output.writeInt(flags.size());
		Vector2 point;
		for (int i = 0; i < points.size(); i++) {
			output.writeFloat((point = points.get(i)).x);
			output.writeFloat(point.y);
		}
		for (int i = 0; i < controlPoints.size(); i++) {
			output.writeFloat((point = controlPoints.get(i)).x);
			output.writeFloat(point.y);
		}
		for (int i = 0; i < flags.size(); i++) {
			output.writeBoolean(flags.get(i));
		}
	}

	@Override
	@SneakyThrows
	public void read(DataInputStream input) {
		// Appends to the existing lists without clearing, so it expects a fresh Frame, as
		// FrameList.read supplies.
		int pointCount = input.readInt();
		int controlPointCount = input.readInt();
		int flagCount = input.readInt();
		for (int i = 0; i < pointCount; i++) {
			float x = input.readFloat();
			float y = input.readFloat();
			points.add(new Vector2(x, y));
		}
		for (int i = 0; i < controlPointCount; i++) {
			float x = input.readFloat();
			float y = input.readFloat();
			controlPoints.add(new Vector2(x, y));
		}
		for (int i = 0; i < flagCount; i++) {
			boolean flag = input.readBoolean();
			flags.add(new Boolean(flag));
		}
	}
	
}
