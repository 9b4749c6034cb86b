/*
 * Three vertex references shared with the owning mesh and a material number, with point, segment
 * and winding tests delegated to GeometryUtil.
 */
package com.dorsavo.anim;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.geom.GeometryUtil;

public final class Triangle {

	public Vector2 vertexA;

	public Vector2 vertexB;

	public Vector2 vertexC;
	
	public short material;
	
	public boolean contains(float x, float y) {
		return GeometryUtil.segmentsCross(vertexA.x, vertexA.y, vertexB.x, vertexB.y, vertexC.x, vertexC.y, x, y);
	}
	
	/**
	 * True when the given segment meets any of the three edges AB, BC or CA, each checked with
	 * segmentsIntersect.
	 */
	public boolean intersectsSegment(float x1, float y1, float x2, float y2) {
		return GeometryUtil.segmentsIntersect(vertexA.x, vertexA.y, vertexB.x, vertexB.y, x1, y1, x2, y2) || 
				GeometryUtil.segmentsIntersect(vertexB.x, vertexB.y, vertexC.x, vertexC.y, x1, y1, x2, y2) ||
				GeometryUtil.segmentsIntersect(vertexC.x, vertexC.y, vertexA.x, vertexA.y, x1, y1, x2, y2);
	}
	
	/**
	 * Swapping A and B reverses the vertex order but keeps the same Vector2 objects, so the mesh's
	 * identity links still hold.
	 */
	public void ensureWinding() {
		if (!GeometryUtil.isCounterClockwise(vertexA, vertexB, vertexC)) {
			Vector2 tmp = this.vertexA;
			this.vertexA = this.vertexB;
			this.vertexB = tmp;
		}
	}
	
}
